/*
 * Describes one table column and renders its SQL type clause.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

/*
* Columns as a part of a table 
 * 
*/


public class Column {
	private boolean primaryKey = false;
	private ColumnType type;

	private String name;

	public Column(boolean key, String name, ColumnType type) {
		this.primaryKey = key;
		this.type = type;
		this.name = name;
	}

	// Generate required statement
	public String getSqlDefinition() {
		// Maps the type to its SQL keyword and appends " PRIMARY KEY" when the key flag is set, so
		// Column(true, "id", INTEGER) gives "INTEGER PRIMARY KEY"; the name is not included.
		String ret = "";
		switch (getType()) {
		case INTEGERKEY:
			ret = "INTEGER PRIMARY KEY";
			break;
		case INTEGER:
			ret = "INTEGER";
			break;
		case VARCHAR_10:
			ret = "varchar(10)";
			break;
		case VARCHAR_100:
			ret = "varchar(100)";
			break;
		case TEXT:
			ret = "TEXT";
			break;
		default:
			break;
		}
	
		
		if (primaryKey) {
			ret += " PRIMARY KEY";
		}

		return ret;
	}

	public ColumnType getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
