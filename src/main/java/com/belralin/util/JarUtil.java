package com.belralin.util;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.Logger;

public class JarUtil {

  private static final Logger log = Logger.getLogger(JarUtil.class.getName());

  /**
   * Returns the jar archive as a {@link File}, containing the given clazz
   * {@link File} object.
   *
   * It is assumed, that the calling method is invoked from a class, that was
   * included into an executable jar.
   *
   * @param clazz The class for identify a jar {@link File}.
   *
   * @return The jar File.
   */
  public static File getJarFile(Class clazz) {
    // The resource URL looks like "jar:file:/dir/app.jar!/pkg/Name.class"; everything before the
    // last "!" is kept. Without a "!" substring throws.
    String clazzPath = clazz.getResource(clazz.getSimpleName() + ".class").toString();
    String jarPath = clazzPath.substring(0, clazzPath.lastIndexOf("!"));
    // The "jar:" prefix is dropped and the file URI decoded, so the File names the archive on disk.
    return new File(URI.create(jarPath.substring("jar:".length())));
  }

  /**
   * Looks into the Manifest file of the corresponding jar file and returns the
   * value of the given attribute name.
   * 
   * @param name The given attribute name
   * @param clazz A class contained in the jar
   * @return The value of the given attribute name.
   * @throws Exception If the manifest cannot be read.
   */
  public static String readManifestAttribute(String name, Class clazz) throws Exception {
    File jarFile = getJarFile(clazz);
    // Appending this suffix to the jar URL addresses the manifest entry inside the archive.
    String manifestPath = "jar:" + jarFile.toURI() + "!/META-INF/MANIFEST.MF";
    Manifest manifest;
    try (InputStream in = new URL(manifestPath).openStream()) {
      manifest = new Manifest(in);
    }
    Attributes attributes = manifest.getMainAttributes();
    // Returns null when the attribute is absent.
    return attributes.getValue(name);
  }

}
