package com.beldetia.example;

import com.beldetia.api.ijc.db.DbHandle;
import com.beldetia.api.ijc.db.SqlTemplates;

/** Prints the SQL that selects the first rows of a table, for the RDBMS of the JDBC URI given as its argument. */
public final class PrintSql {

    public static void main(String[] args) {
        SqlTemplates sqlt = SqlTemplates.get(DbHandle.forUri(args[0]));
        System.out.println(sqlt.getSql("first.rows", "SELECT * FROM {0}", "customers"));
    }

    private PrintSql() {
    }
}
