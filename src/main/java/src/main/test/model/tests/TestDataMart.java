/*
 * Saves a new DataMart named "Loan", with the current time as its creation date, through
 * DataMartAccessor, then prints the id of the returned object; a failed save prints its stack
 * trace.
 */
package src.main.test.model.tests;

import com.lorretro.model.accessor.DataMartAccessor;
import com.lorretro.model.accessor.exception.DBQueryExecuteException;
import com.lorretro.model.collections.DataMart;

import java.util.Calendar;

public class TestDataMart {

	public static void main(String[] args) {
		
		DataMart dm = new DataMart();
		dm.setName("Loan");
		dm.setCreatedAt(Calendar.getInstance().getTime());
		DataMartAccessor dmAccessor = new DataMartAccessor();
		try{
			
			dm =  dmAccessor.save(dm);
			System.out.println(dm.getId().toString());
		}
		catch(DBQueryExecuteException ex){
			ex.printStackTrace();
		}

	}

}
