package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.pig.Algebraic;
import org.apache.pig.EvalFunc;
import org.apache.pig.PigException;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;
import org.apache.pig.impl.logicalLayer.schema.Schema;

/**
 *         Custom UDF. 
 */

public class MAX_DATE extends EvalFunc<String> implements  Algebraic{
    /*
     * The Final run. This does all the real work.
     */
    static public class Final extends EvalFunc<String>  {
        /**
         * The combine stage receives a bag of Intermediate outputs, each holding a partial maximum
         * and, optionally, the format, so max() applies unchanged.
         */
        @Override
        public String exec(Tuple input) throws IOException {
            try {
                return max(input);
            }catch(ExecException ee){
                throw ee;
            }
            catch(Exception e) {
                int errCode = 2106;
                String msg = "Error while computing max in " + this.getClass().getSimpleName();
                throw new ExecException(msg, errCode, PigException.BUG, e);
            }
        }
    }
    
    /*
     * Initial input is a dataset. This is called once for each record
     * in the group we are to calculate over. Initial passes the first
     * value of the bag, and the date format if given, on to the
     * Intermediate run.
     */
    static public class Initial extends EvalFunc<Tuple>  {
        /**
         * Emits a one-value tuple per input record so Intermediate and Final can treat partial
         * results exactly like raw rows.
         */
        private static TupleFactory tfact = TupleFactory.getInstance();
        
        @Override
        public Tuple exec(Tuple input) throws IOException {
            Tuple newTuple = tfact.newTuple();
            try{   
                DataBag bg = (DataBag) input.get(0);
                String firstValue =null;
                // Only the first tuple of the bag is taken. Pig hands Initial a bag holding a
                // single record, and an empty bag passes null on.
                if (bg.iterator().hasNext()){
                    Tuple tp=bg.iterator().next();
                    firstValue = (String)tp.get(0);                   
                }
                newTuple.append(firstValue);        
            }catch(NumberFormatException e){
                newTuple.append(null);
            }catch(ExecException ee){
                throw ee;
            } catch(Exception e) {
                int errCode = 2106;
                String msg = "Error while computing max in " + this.getClass().getSimpleName();
                throw new ExecException(msg, errCode, PigException.BUG, e);
            }
            // The date format, if given as the second argument, is carried along so later stages
            // can still compare as dates.
            if(input.size() > 1) {
                newTuple.append(input.get(1));
            }
            return newTuple;
        }
    }
    /*
     * Intermediate run. Handles receiving tuples from the Initial
     * and sending tuples to the final run.
     */
    static public class Intermediate extends EvalFunc<Tuple>  {
        private static TupleFactory tfact = TupleFactory.getInstance();
        
        @Override
        public Tuple exec(Tuple input) throws IOException {
            try{
            Tuple newTuple = tfact.newTuple();
            String max = max(input);
            newTuple.append(max);
            // The format arrives in the rows from Initial and is handed on to Final.
            for (Tuple t : (DataBag) input.get(0)) {
                if (t.size() > 1) {
                    newTuple.append(t.get(1));
                    break;
                }
            }
            return newTuple;
            }catch(ExecException ee){
                throw ee;
            } catch(Exception e) {
                int errCode = 2106;
                String msg = "Error while computing max in " + this.getClass().getSimpleName();
                throw new ExecException(msg, errCode, PigException.BUG, e);
            }
        }
    }
	private static final Logger LOG = Logger.getLogger(MAX_DATE.class);
	
	/**
	 * Returns the largest first field of the bag in input field 0, or null if the bag is empty or
	 * every first field is null. The SimpleDateFormat pattern a row carries in its second field,
	 * or else the one given as the call's second argument, makes values compare as parsed dates.
	 * Without a pattern they are compared as plain strings.
	 */
	public static String max(Tuple input) throws ExecException {
		DataBag values = (DataBag) input.get(0); // for Algebraic UDFs we are guaranteed a single Bag input
		Object pattern = input.size() > 1 ? input.get(1) : null;
		
		// An empty bag yields null here, so exec and Final return null rather than failing.
		if (values.size() == 0) return null;
		
		// find the maximum element
		Iterator<Tuple> it = values.iterator();
		String curMax = null;
		Tuple t;
		
		// advance to first non-null element
		while(curMax == null && it.hasNext()) {
			t = it.next();
			curMax = (String) t.get(0);
		}
		
		// perform max operation
		while(it.hasNext()) {
			t = it.next();
			try{
			String s = (String) t.get(0);
			Object rowPattern = t.size() > 1 ? t.get(1) : pattern;
			// Null values are skipped and never replace the current maximum.
			if (s == null) continue;			
			int result = -1;
			if (rowPattern != null) {
			   result = compareDates(s, curMax, rowPattern.toString());
			} else {
				result = compareStrings(s, curMax);
			}			
			// A tie keeps the earlier value, so the first of equal maxima wins.
			if (result > 0){
				curMax = s;
			}
			} catch (RuntimeException exp) {
			    int errCode = 2103;
	            String msg = "Problem while computing max of strings.";
	            throw new ExecException(msg, errCode, PigException.BUG, exp);
			}
		}		
		return curMax;
	}
	
	public static int compareStrings(String first, String other){
		return first.compareTo(other);
	}
	
	/**
	 * Returns first compared to other as Dates. If either fails to parse, it logs and returns -1,
	 * so the unparseable candidate never becomes the maximum. Example with pattern "yyyy-MM-dd":
	 * "2020-03-01" against "2019-12-31" is greater than 0, although a plain string comparison
	 * would give the same order only because that pattern sorts lexically.
	 */
	public static int compareDates(String first, String other, String dateFormat) {
		 
		Date first_date;
	      try {
	        // A new SimpleDateFormat is built on every call because instances are not thread-safe
	        // and the pattern can differ per row.
	        first_date = new SimpleDateFormat(dateFormat).parse(first);
	        Date last_date = new SimpleDateFormat(dateFormat).parse(other);

	        return first_date.compareTo(last_date);
	      }
	      catch (ParseException e) {
	    	LOG.error("failed to parse the date. Input is " + first + " and " + other, e);
	        return -1;
	      }
	}
    @Override
    public String exec(Tuple input) throws IOException {
        try {
            return max(input);
        }catch(ExecException ee){
            throw ee;
        }
        catch(Exception e) {
            int errCode = 2106;
            String msg = "Error while computing max in " + this.getClass().getSimpleName();
            throw new ExecException(msg, errCode, PigException.BUG, e);
        }
    }

    @Override
    public String getInitial() {
        return Initial.class.getName();
    }

    @Override
    public String getIntermed() {
        return Intermediate.class.getName();
    }

    @Override
    public String getFinal() {
        return Final.class.getName();
    }

    /**
     * Output is always declared chararray, matching the String returned by every stage.
     */
    @Override
    public Schema outputSchema(Schema input) {
    	return new Schema(new Schema.FieldSchema(null, DataType.CHARARRAY));
    }
}
