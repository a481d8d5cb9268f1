/*
 * Pig function that returns the tuple at a given position of a bag, counting from zero in the
 * bag's iteration order. exec takes the bag from the first field and the position from the second.
 * It returns null for a null bag, an unsupported position type or a position outside the bag.
 * outputSchema checks the argument types when the schema is known and declares a tuple result with
 * no inner field schema.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;
import org.apache.pig.impl.logicalLayer.schema.Schema.FieldSchema;

public class TUPLEAT extends EvalFunc<Tuple> {
	
	private static enum Warning {
		TUPLEAT_EMPTY_INPUT
	}
	private static final Logger LOG = Logger.getLogger(TUPLEAT.class);
	
	@Override
	public Tuple exec(Tuple input) throws IOException {
		
		// A null or empty input tuple is reported as a TUPLEAT_EMPTY_INPUT warning and logged, and
		// yields null rather than failing the job.
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format("input tuple passed to the %s UDF is empty", TUPLEAT.class.getName());
			warn(message, Warning.TUPLEAT_EMPTY_INPUT);
			LOG.warn(message);
			return(null);
		}
		
		Object firstObject = input.get(0);
		if(IDRPUtils.isNull(firstObject)) {
			return(null);
		}
		if(IDRPUtils.isDataBag(firstObject)) {
			DataBag dataBag = (DataBag)firstObject;
			
			Object secondObject = input.get(1);
			// The position may be an int, a long, a bytearray or a chararray, each converted by
			// IDRPUtils.toLong. Other types yield null with no log entry.
			if(IDRPUtils.isInteger(secondObject) || IDRPUtils.isLong(secondObject) || IDRPUtils.isDataByteArray(secondObject)  || IDRPUtils.isString(secondObject)) {
				long index = IDRPUtils.toLong(secondObject);
				// Range check before walking the bag: for a bag of 3 tuples, indexes 0 to 2 pass,
				// while 3 or -1 are logged and yield null.
				if(index >= dataBag.size() || index < 0) {
					String message = String.format("index in the data bag is [%d]. DataBag size [%d]", index, dataBag.size());
					LOG.error(message);
					return(null);
				}
				// Bags give no random access, so the iterator is walked from the start and the
				// cost grows with the index.
				Iterator<Tuple> iterator = dataBag.iterator();
				int counter = 0;
				while(iterator.hasNext()) {
					Tuple tupleAtGivenIndex = iterator.next();
					if(counter == index) {
						return(tupleAtGivenIndex);
					}
					++counter;
				}
				return(null);
			}
			return(null);
		}
		// A non-bag first field is treated as a usage error and stops the job with
		// RuntimeException.
		String message = String.format("first field passes as a input to the UDF is [ %s ], but UDF expects a data bag", firstObject.getClass());
		LOG.warn(message);
		throw new RuntimeException(message);
	}

	
	 public Schema outputSchema(Schema input) {
	        List<FieldSchema> fields = input.getFields();
	        // Fields beyond the second are accepted, and exec ignores them.
	        if (fields.size() <  2) {
	            String message = new StringBuilder("Invalid Usage. ").append(TUPLEAT.class.getName())
	            								.append(" UDF requires 2 parameters. ")
	            								.append("First parameter is data bag and second parameter is index of the tuple in the data bag.").toString();
	            throw new RuntimeException(message);
	        }
	        
	        FieldSchema dataBagFieldSchema = fields.get(0);
			if (dataBagFieldSchema.type != DataType.BAG) {
				String message = String.format(
						"Expected data type for argument at index 1 is databag but found %s",
						DataType.findTypeName(dataBagFieldSchema.type));
				throw new RuntimeException(message);
			}
	        
	        FieldSchema indexFieldSchema = fields.get(1);
			if (indexFieldSchema.type != DataType.INTEGER && indexFieldSchema.type != DataType.LONG
					&& indexFieldSchema.type != DataType.BYTEARRAY && indexFieldSchema.type != DataType.CHARARRAY) {
				String message = String.format(
						"Expected data type for argument at index 1 is integer but found %s",
						DataType.findTypeName(indexFieldSchema.type));
				throw new RuntimeException(message);
			}
	        return (new Schema(new FieldSchema(null, DataType.TUPLE)));
	 }
	 
}
