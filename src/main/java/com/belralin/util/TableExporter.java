package com.belralin.util;

import java.awt.Desktop;
import java.io.File;
import java.io.PrintWriter;
import java.util.logging.Logger;

import com.belralin.a.j.column.DataTable;

/**
 * TableExporter class. Create temp file, export data to temp file, open file
 * with the associated application in client system.
 */
public class TableExporter {

  private static final Logger log = Logger.getLogger(TableExporter.class.getName());

  /**
   * Export data to temp file, open file with the associated application.
   *
   * @param table The {@link DataTable} with report data.
   *
   * @throws Exception If the file cannot be written or opened.
   */
  public void exportAndOpen(DataTable table) throws Exception {

    // Create Temp file
    File file = File.createTempFile("table_export_", ".csv");
    // The file is removed when the JVM exits, so the opened application cannot rely on it
    // afterwards.
    file.deleteOnExit();

    PrintWriter writer = new PrintWriter(file);

    for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {

      for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
        String value = String.valueOf(table.getValueAt(rowIndex, columnIndex));
        // A value holding a semicolon, quote or line break is quoted, its quotes doubled.
        if (value.matches("(?s).*[;\"\r\n].*")) value = '"' + value.replace("\"", "\"\"") + '"';
        writer.print(value);
        // Every value, including the last in a row, is followed by a semicolon; null cells print
        // as "null".
        writer.print(';');
      }
      writer.print("\r\n");
    }

    // Closing flushes the data before the file is handed to the desktop application.
    writer.close();

    // Open temp file with standard associated application
    Desktop.getDesktop().open(file);
  }
}
