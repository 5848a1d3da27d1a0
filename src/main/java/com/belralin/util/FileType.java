/*
 * Enumerates known file types by extension with a display description and a 16x16 icon, all loaded
 * from classpath resources when the enum is first initialized. Each constant's constructor derives
 * a resource path from its extension, reads the bytes through Streams, decodes them with
 * ImageUtils and wraps the image in an ImageIcon, so both getIcon methods return the same prebuilt
 * icon.
 */
package com.belralin.util;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.belralin.image.ImageUtils;
import com.belralin.ui.icon.IconProvider;

public enum FileType implements IconProvider {

  /**
   * This extension has no leading dot; the constructor matches it to pick the plain icon.
   */
  UNKNOWN("unknown", "Unknown Filetype"),
  AVI(".avi", "Audio Video Interleave (AVI)"),
  BMP(".bmp", "Bitmap Image File"),
  CSV(".csv", "Comma-Seperated Values"),
  DLL(".dll", "Dynamic Link Library"),
  DOC(".doc", "MS Office Word Document"),
  DOCX(".docx", "MS Office Word Document"),
  DOT(".dot", "MS Office Word Template"),
  DOTX(".dotx", "MS Office Word Template"),
  GDOC(".gdoc", "Google Drive Document"),
  GDRAW(".gdraw", "Google Drive Drawing"),
  GFORM(".gform", "Google Drive Form"),
  GSCRIPT(".gscript", ""),
  GSHEET(".gsheet", "Google Drive Spreadsheet"),
  GSLIDES(".gslides", "Google Drive Presentation"),
  GTABLE(".gtable", "Google Drive Fusion Table"),
  HTM(".htm", "HyperText Markup Language"),
  HTML(".html", "HyperText Markup Language"),
  IGX(".igx", "iGraphx (Flow Charter)"),
  JAR(".jar", "Java Archive"),
  JPEG(".jpeg", "JPEG Image"),
  JPG(".jpg", "JPEG Image"),
  MOV(".mov", ""),
  MP3(".mp3", "MP3 Song"),
  MP4(".mp4", "MPEG-4 Video"),
  MSG(".msg", "MS Outlook Message"),
  MSI(".msi", "Microsoft Installer"),
  ODF(".odf", "OpenDocument Formula"),
  ODG(".odg", "OpenDocument Graphics"),
  ODM(".odm", "OpenDocument Text Master"),
  ODP(".odp", "OpenDocument Presentation"),
  ODS(".ods", "OpenDocument Spreadsheet"),
  ODT(".odt", "OpenDocument Text"),
  PDF(".pdf", "Adobe Portable Document Format"),
  PNG(".png", "Portable Network Graphics"),
  PPT(".ppt", "MS Office Powerpoint Presentation"),
  PPTX(".pptx", "MS Office Powerpoint Presentation"),
  PSD(".psd", "Photoshop Document"),
  SVG(".svg", "Scalable Vector Graphics"),
  TIFF(".tiff", "Tagged Image File Format"),
  TXT(".txt", "Text File"),
  WAV(".wav", "Waveform Audio File Format"),
  XHTML(".xhtml", "Extensible HyperText Markup Language"),
  XLS(".xls", "MS Office Excel Spreadsheet"),
  XLSX(".xlsx", "MS Office Excel Spreadsheet"),
  XLT(".xlt", "MS Office Excel Template"),
  XLTX(".xltx", "MS Office Excel Template"),
  XML(".xml", "XML Extensible Markup Language"),
  ZIP(".zip", "Zip Archive");

  //
  // Members
  //
  private final String extension;
  private final String description;

  private final byte[] iconBytes;
  private final BufferedImage image;
  private final ImageIcon icon;

  /**
   * This constructor initializes a new enum instance.
   *
   * @param extension The extension
   * @param description The description
   */
  FileType(String extension, String description) {
    this.extension = extension;
     this.description = description;

    // substring(1) drops the leading dot, so ".pdf" maps to /icons/file_type/16x16/pdf.png; for
    // UNKNOWN it yields "nknown" before being replaced below.
    String iconPath = "/icons/file_type/16x16/" + extension.substring(1) + ".png";

    if ("unknown".equals(extension)) {
      iconPath = "/icons/file_type/16x16/plain.png";
    }

    // A missing resource gives a null stream, which Streams.readAllBytes cannot read; the
    // exception then stops initialization of the whole enum, not just one constant.
    this.iconBytes = Streams.readAllBytes(this.getClass().getResourceAsStream(iconPath));
    this.image = ImageUtils.readImage(iconBytes);
    this.icon = new ImageIcon(this.image);
  }

  //
  // Properties
  //
  public String getExtension() {
    return extension;
  }

  public String getDescription() {
    return description;
  }

  public ImageIcon getIcon() {
    return icon;
  }

  @Override
  public Icon getIcon(int sizePx) {
    // The requested size is ignored: every size yields the one 16x16 icon.
    return getIcon();
  }

  //
  // Object methods
  //
  @Override
  public String toString() {

    // Built as e.g. FileType[extension=.pdf, description=Adobe Portable Document Format];
    // constants with an empty description, such as MOV, end in "description=]".
    String toString = "FileType";
    toString += "[";
    toString += "extension=" + getExtension();
    toString += ", description=" + getDescription();
    toString += "]";

    return toString;
  }
}
