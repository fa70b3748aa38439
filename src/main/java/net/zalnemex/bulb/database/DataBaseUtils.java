/*
 * Builds the SQL paging suffix from a one-based page number and a page size.
 */
package net.zalnemex.bulb.database;

public class DataBaseUtils {

	 /** 
     * 构造limit的sql语句 
     *  
     * @return 
     */  
    public static String getLimitStr(int currPage, int pageSize)  
    {  
        if (currPage < 1)  
        {  
        	currPage = 1;  
        }  
  
        if (pageSize > 1)  
        {  
        	// Example: page 3 with size 10 gives offset 20.
        	return " limit " + pageSize + " offset " + ( (currPage - 1) * pageSize);  
        }  
        return "" ;  
    }  
}
