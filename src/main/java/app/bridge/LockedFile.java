/*
 * Pairs an open random-access file with the lock taken on it, so that both are closed together.
 */
package app.bridge;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class LockedFile implements AutoCloseable {
  public final RandomAccessFile file;
  public final FileLock lock;

  public LockedFile(RandomAccessFile randomAccessFile, FileLock fileLock) {
    this.file = randomAccessFile;
    this.lock = fileLock;
  }

  @Override
  public final void close() throws IOException {
    RandomAccessFile randomAccessFile = this.file;
    try {
      // The lock is released first, and the finally still closes the file if release throws.
      this.lock.release();
    } finally {
      randomAccessFile.close();
    }
  }
}
