/*
 * Renumbers a bag of worklist rows in two passes. The first pass finds the largest line number in
 * field 10. The second pass emits fields 0 to 9 of each tuple, pipe-joined, followed by new
 * numbers that continue after that maximum.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.Iterator;

import org.apache.pig.EvalFunc;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

public class GetWorklistPoLnNo extends EvalFunc<DataBag>{
	private static final String STR_PIPE = "|";

	TupleFactory mTupleFactory = TupleFactory.getInstance();
	BagFactory mBagFactory = BagFactory.getInstance();
	
	@Override
	public DataBag exec(Tuple input) throws IOException {
		
		int pln=0;
		
		DataBag output = mBagFactory.newDefaultBag();
		final Object firstObject = input.get(0);
		
		// A null first field returns null. A first field that is not a bag throws
		// ClassCastException at the cast.
		if (IDRPUtils.isNull(firstObject)) {
			return null;
		} 
		
			DataBag dataBag = ((DataBag) firstObject);
			
			for (Iterator<Tuple> iterator = dataBag.iterator(); iterator.hasNext();){
					
				Tuple tuple = iterator.next();
					pln=getPoLnNo(tuple,pln);
				}
			
			System.out.println("Max Pl No is "+pln);
			
			for (Iterator<Tuple> iterator = dataBag.iterator(); iterator.hasNext();){
				
				Tuple tuple = iterator.next();
				
				output.add(mTupleFactory.newTuple(tuple.get(0).toString().concat(STR_PIPE)
						.concat(tuple.get(1).toString()).concat(STR_PIPE).concat(tuple.get(2).toString())
						.concat(STR_PIPE).concat(tuple.get(3).toString()).concat(STR_PIPE).concat(tuple.get(4).toString())
						.concat(STR_PIPE).concat(tuple.get(5).toString()).concat(STR_PIPE)
						.concat(tuple.get(6).toString()).concat(STR_PIPE).concat(tuple.get(7).toString())
						.concat(STR_PIPE).concat(tuple.get(8).toString()).concat(STR_PIPE)
						.concat(tuple.get(9).toString()).concat(STR_PIPE)
						.concat(String.valueOf(++pln))));
			}
			System.out.println("we return from herer");
			
			return output;
		
	}
	
	public int getPoLnNo(Tuple tuple, int mval){
		
		try {
			// Only ExecException is caught. A non-numeric field 10 throws NumberFormatException
			// out of exec.
			int pl_no=Integer.parseInt(tuple.get(10).toString());
			
			return getMaxPoLnNo(pl_no,mval);
			
			
		} catch (ExecException e) {
			e.printStackTrace();
		}
		// Reached only after an ExecException, so that row leaves the running maximum unchanged.
		return mval;
	}
	
	public int getMaxPoLnNo(int pl_no,int mval){
		if(mval>pl_no){
			return mval;
		}else{
			return pl_no;
		}
		
	}
	

}
