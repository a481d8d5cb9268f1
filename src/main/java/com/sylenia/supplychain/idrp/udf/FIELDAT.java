/*
 * Pig function that takes a tuple and an index and returns the field at that index as a byte
 * array. outputSchema checks at plan time that the first argument is a tuple and the second an
 * int, long, bytearray or chararray, then declares a single bytearray result. exec repeats the
 * type check on the runtime values, converts the index with IDRPUtils.toLong and serializes the
 * field with DataType.toBytes; getLoadCaster tells Pig how to cast those bytes later.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.LoadCaster;
import org.apache.pig.builtin.Utf8StorageConverter;
import org.apache.pig.data.DataByteArray;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class FIELDAT extends EvalFunc<DataByteArray> {

	/**
	 * pig's warnings.
	 */
	private enum Warning {
		FIELDAT_EMPTY_INPUT
	};

	/**
	 * logger.
	 */
	private static final Logger LOG = Logger.getLogger(FIELDAT.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.pig.EvalFunc#exec(org.apache.pig.data.Tuple)
	 */
	@Override
	public DataByteArray exec(Tuple input) throws IOException {
		
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format(
					"input tuple passed to the %s UDF is empty",
					FIELDAT.class.getName());
			warn(message, Warning.FIELDAT_EMPTY_INPUT);
			LOG.warn(message);
			return null;
		}

		Object firstObject = input.get(0);
		if (IDRPUtils.isNull(firstObject)) {
			return null;
		}
		
		if (IDRPUtils.isTuple(firstObject)) {
			Tuple tuple = (Tuple)firstObject;
			Object secondObject = input.get(1);
			if(IDRPUtils.isInteger(secondObject) || 
					IDRPUtils.isLong(secondObject) || 
					IDRPUtils.isDataByteArray(secondObject) ||
					IDRPUtils.isString(secondObject)) {
				// An index that is negative or not below the tuple size is logged as an error and
				// gives null rather than failing the job; for example index 3 on a three-field
				// tuple returns null.
				long index = IDRPUtils.toLong(secondObject);
				if(index < tuple.size() && index >=0) {
					Object fieldAtGivenIndex = tuple.get((int) index);
					// DataType.toBytes converts the field according to its own type, so the result
					// is a bytearray whatever the field held.
					byte[] bytes = DataType.toBytes(fieldAtGivenIndex);
					return new DataByteArray(bytes);
				}else {
					String message = String.format(
						"index in the tuple is [%d]. tuple size [%d]", index, tuple.size());
					LOG.error(message);
					return null;
				}
				
			} else {
				// An index of any other type gives null with no warning or log line.
				return null;
			}

		} else {
			String message = String
					.format("first field passed as a input to the UDF is [ %s ], but UDF expects a tuple",
							firstObject.getClass());
			LOG.warn(message);
			// A non-tuple first field fails the task instead of returning null.
			throw new RuntimeException(message);
		}

	}

	public Schema outputSchema(Schema input){
		
		List<Schema.FieldSchema> fields = input.getFields();
		// More than two arguments pass this check; exec reads only the first two.
		if(fields.size() < 2){
			String message 
					= new StringBuilder("Invalid Usage. ")
							.append(FIELDAT.class.getName())
							.append(" UDF requires 2 parameters. ")
							.append("First parameter is tuple and ")
							.append("second parameter is index of the field in the tuple.")
							.toString();
			throw new  RuntimeException(message);
		}
				
		Schema.FieldSchema tupleFieldSchema = fields.get(0);
		if(tupleFieldSchema.type != DataType.TUPLE){
			String message = String.format(
				"Expected data type for argument at index 1 is tuple but found %s",
				DataType.findTypeName(tupleFieldSchema.type));
			throw new  RuntimeException(message);
		}
		
		Schema.FieldSchema indexFieldSchema = fields.get(1);
		if(indexFieldSchema.type != DataType.INTEGER
				&& indexFieldSchema.type != DataType.LONG
				&& indexFieldSchema.type != DataType.BYTEARRAY
				&& indexFieldSchema.type != DataType.CHARARRAY
				){
			String message = String.format(
					"Expected data type for argument at index 1 is integer but found %s",
					DataType.findTypeName(indexFieldSchema.type));
			throw new  RuntimeException(message);
		}

		
		// The result field is unnamed and declared bytearray, matching the DataByteArray that exec
		// returns.
		return new Schema(new Schema.FieldSchema(null, DataType.BYTEARRAY));
	}

	/**
	 * The returned bytes are the field's text, so Pig casts them as UTF-8 text.
	 */
	@Override
	public LoadCaster getLoadCaster() throws IOException {
		return new Utf8StorageConverter();
	}

}
