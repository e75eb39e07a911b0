/*
 * IOException subtype that lets replies tell a failed removal of test files from other storage
 * errors, keeping its message.
 */
package app.bridge;

import java.io.IOException;

/**
 * A test file or folder that could not be removed. ResultTask replies it as cleanup_failed.
 */
public final class TestFileException extends IOException {
  public TestFileException(String message) {
    super(message);
  }
}
