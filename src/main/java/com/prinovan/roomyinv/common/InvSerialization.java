/*
 * Writes one object to a file and reads one object back, using standard Java object streams and
 * logging through the Bukkit server logger. serialize creates the target directory if it is
 * missing and builds the file path from the directory's canonical path plus the file name.
 * deserialize takes a full file path and returns an empty Optional when the file is absent or
 * cannot be read. A file written by serialize is read back by passing that combined path to
 * deserialize.
 */
package com.prinovan.roomyinv.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.bukkit.Bukkit;

public class InvSerialization {

  public static void serialize(File dirPath, String fileName, Object object) {

    // mkdirs is only tried when the directory is missing; if it fails, the warning is logged and
    // the write is still attempted.
    if (!dirPath.exists() && !dirPath.mkdirs()) {
      Bukkit.getLogger().warning("@ serialize mkdirs failed");
    }

    try (FileOutputStream fos = new FileOutputStream(dirPath.getCanonicalPath() + File.separator + fileName);
            ObjectOutputStream oos = new ObjectOutputStream(fos)) {
      Bukkit.getLogger().info("@ serialize save file in " + dirPath.getCanonicalPath() + File.separator + fileName);
      oos.writeObject(object);
    } catch (IOException e) {
      // Any I/O failure, including a path that cannot be opened, reaches the caller as an
      // unchecked RuntimeException wrapping the IOException.
      throw new RuntimeException(e);
    }
  }

  public static Optional<Object> deserialize(String filePath) {
    // A missing file gives an empty result without logging anything.
    if (!Files.exists(Path.of(filePath))) {
      return Optional.empty();
    }

    try (FileInputStream fis = new FileInputStream(filePath); ObjectInputStream in = new ObjectInputStream(fis)) {

      if (null == in) {
        Bukkit.getLogger().info("in is null");
      }

      // ofNullable is used because an object stream can hold a stored null; that case also comes
      // back empty.
      return Optional.ofNullable(in.readObject());
    } catch (FileNotFoundException fileNotFoundException) {
      Bukkit.getLogger().warning(
          "@ deserialize FileNotFoundException file path: " + filePath + " message: "
              + fileNotFoundException.getMessage());
      return Optional.empty();
    } catch (ClassNotFoundException e) {
      Bukkit.getLogger().warning("@ deserialize ClassNotFoundException " + e.getMessage());
      return Optional.empty();
    } catch (IOException e) {
      Bukkit.getLogger().warning("@ deserialize IOException \n" + ExceptionUtils.getStackTrace(e));
      return Optional.empty();
    }
  }
}
