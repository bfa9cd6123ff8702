package com.ralsavo.sd3prj.privacyadvisor.util;

// TYPE INTEGERKEY = INTEGER PRIMARY KEY, we use this type as our primary key 
public enum ColumnType {
	/**
	 * Column.getSqlDefinition turns each constant into its SQL type text.
	 */
	INTEGERKEY, INTEGER, VARCHAR_10, VARCHAR_100, TEXT 
}
