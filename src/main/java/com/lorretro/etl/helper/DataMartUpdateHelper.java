/*
 * Registers a data set's columns in the stored data mart with the given id: it loads the mart,
 * records each column by type under a generated internal id, then saves the mart back. Lookup and
 * save failures are printed and rethrown as unchecked exceptions, so callers get no checked error.
 */
package com.lorretro.etl.helper;

import com.lorretro.elasticsearch.AttributeInternalIdGenerator;
import com.lorretro.etl.loader.DataResultColumnInfo;
import com.lorretro.model.accessor.DataMartAccessor;
import com.lorretro.model.accessor.exception.DBQueryExecuteException;
import com.lorretro.model.collections.DataMart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMartUpdateHelper {
    
    public void updateMeta(List<DataResultColumnInfo> headerMetaList,String dmId){
        //update data mart
        DataMartAccessor dmAccessor = new DataMartAccessor();
        Map<String,Object> query = new HashMap<String,Object>();
        query.put("id", dmId);
        DataMart dm = null;
        try {
            dm = (DataMart) dmAccessor.findOne(query);
        } catch (DBQueryExecuteException e1) {
            e1.printStackTrace();
            throw new RuntimeException("Data Mart not found to update");
        }
        int internalIdIndex = 0;
        for ( DataResultColumnInfo dataResultColumnInfo : headerMetaList) {
            // The internal id comes from the column's position in the list, counting columns of
            // skipped types too, so the third column always gets the id for index 2.
            String internalId = AttributeInternalIdGenerator.generateInternalId(internalIdIndex);                
            internalIdIndex++;
            switch (dataResultColumnInfo.getType()){
            case NUMBER:dm.addUniqueToSuperSetOfMeasures(dataResultColumnInfo.getColumnId().getColumnName(), internalId,null,"measure");
                        break;
            case DATE:dm.addUniqueToSuperSetOfDateDimensions(dataResultColumnInfo.getColumnId().getColumnName(), internalId, "date");
                      break;
            case STRING:dm.addUniqueToSuperSetOfDimensions(dataResultColumnInfo.getColumnId().getColumnName(), internalId, "dimension");
                        break;
            // UNKNOWN columns are not recorded, but they still use up an index.
            default://ignore others                
            }         
        }
        try {
            dmAccessor.save(dm);
        } catch (DBQueryExecuteException e) {
            e.printStackTrace();
            throw new RuntimeException("Data Mart not able to save");
        }
    }

}
