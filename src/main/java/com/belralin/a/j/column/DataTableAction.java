/*
 * Holds export operations for a DataTable; exportCsv passes the whole table to a new
 * TableExporter's exportAndOpen and lets any exception it throws propagate to the caller.
 */
package com.belralin.a.j.column;

import com.belralin.util.TableExporter;

import java.util.logging.Logger;

public class DataTableAction
{
  private static final Logger logger = Logger.getLogger(DataTableAction.class.getName());

  public void exportCsv(DataTable table)
    throws Exception
  {
    new TableExporter().exportAndOpen(table); } 
  public void exportExcel(DataTable table) throws Exception {
    throw new UnsupportedOperationException("not implemented");
  }

  public void exportPdf(DataTable table) throws Exception {
    throw new UnsupportedOperationException("not implemented");
  }
}
