/*
 * Manages the on-disk test area. It holds name patterns for test folders, temp files and probe
 * files, a guarded delete of a test folder, and per-id lock files in a hidden locks directory.
 * acquireLease and deleteLock use the same directory name under the given parent, so each lease id
 * maps to one lock file there.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.regex.Pattern;

public abstract class TempFileLocks {
  public static final Regex folderNamePattern =
      new Regex(
          "^jazzdiskbench-([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})$");
  public static final Regex tempFileNamePattern =
      new Regex(
          "^JazzDiskBench-([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})\\.(tmp|JazzDiskBench)$");
  public static final Regex probeFileNamePattern =
      new Regex("^\\.jazz-bench-[0-9]+-[0-9]+-[0-9]+\\.(tmp|JazzDiskBench)$");

  public static final boolean deleteTestFolder(File folder) throws IOException {
    // folder must have a parent, because getParentFile is dereferenced. A path that is not a
    // directory returns false.
    Intrinsics.checkNotNullParameter(folder, "folder");
    // Only a real directory is touched, never one reached through a link.
    if (!Intrinsics.areEqual(folder.getCanonicalFile(), new File(folder.getParentFile().getCanonicalFile(), folder.getName()))
        || !folder.isDirectory()) {
      return false;
    }
    // listFiles returns null on an I/O error, and that is reported as an exception, not treated as
    // an empty folder.
    File[] files = folder.listFiles();
    if (files == null) {
      throw new IOException("Cannot list temporary test files.");
    }
    // Nothing is deleted unless every entry is one of our own probe files.
    for (File file : files) {
      // Each entry must be a regular file whose canonical path stays inside the folder, with a
      // probe name of three hyphen-separated digit runs and one of the two allowed extensions. An
      // empty folder passes this check and is removed.
      if (!file.isFile()
          || !Intrinsics.areEqual(
              file.getCanonicalFile(),
              new File(folder.getCanonicalFile(), file.getName()))) {
        return false;
      }
      String name = file.getName();
      Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
      if (!probeFileNamePattern.toPattern().matcher(name).matches()) {
        return false;
      }
    }
    for (File file : files) {
      // A false from delete is an error only if the file still exists, so an entry removed in the
      // meantime is not a failure.
      if (!file.delete() && file.exists()) {
        throw new IOException("Cannot remove a previous test file.");
      }
    }
    if (!folder.delete() && folder.exists()) {
      throw new IOException("Cannot remove the temporary test folder.");
    }
    return true;
  }

  public static void deleteLock(File file, String str) {
    Intrinsics.checkNotNullParameter(str, "id");
    // The delete result is ignored, so a missing lock file is not an error.
    new File(new File(file, ".jazzdiskbench-locks"), str).delete();
  }

  public static LockedFile acquireLease(File file, String str) throws IOException {
    Pattern pattern = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
    // The id must be a hex UUID in 8-4-4-4-12 form, which also keeps path separators out of the
    // lock file name.
    if (!pattern.matcher(str).matches()) {
      throw new IllegalArgumentException("Failed requirement.");
    }
    File locks = new File(file, ".jazzdiskbench-locks");
    if (!locks.isDirectory() && !locks.mkdir()) {
      throw new IllegalStateException("Cannot create temporary-file locks.");
    }
    RandomAccessFile randomAccessFile = new RandomAccessFile(new File(locks, str), "rw");
    FileLock fileLock = null;
    try {
      try {
        // tryLock does not wait. It returns null when another process holds the lock; a holder in
        // this process throws instead and leaves fileLock null.
        fileLock = randomAccessFile.getChannel().tryLock();
      } catch (OverlappingFileLockException ignored) {
        // The lock is already held inside this process.
      }
      if (fileLock != null) {
        return new LockedFile(randomAccessFile, fileLock);
      }
      // In either busy case the file is closed and null is returned. On success, the returned
      // LockedFile owns both the file and the lock and must be closed by the caller.
      randomAccessFile.close();
      return null;
    } catch (Exception e2) {
      randomAccessFile.close();
      throw e2;
    }
  }
}
