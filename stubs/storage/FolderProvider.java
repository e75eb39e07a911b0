// Stand-in for the system's storage provider whose trees the folder picker hands out. A document
// id is the absolute path of a local file, and a tree is a local folder. The app's manifest does
// not declare it: the start example and the tests register it.
package storage;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FolderProvider extends DocumentsProvider {
  public static final String AUTHORITY = "storage.folders";

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor queryRoots(String[] projection) {
    return new MatrixCursor(new String[] {Root.COLUMN_ROOT_ID});
  }

  @Override
  public Cursor queryDocument(String documentId, String[] projection) {
    return rows(projection, new File(documentId));
  }

  @Override
  public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
    return rows(projection, new File(parentDocumentId).listFiles());
  }

  private static Cursor rows(String[] projection, File... files) {
    MatrixCursor cursor = new MatrixCursor(projection);
    for (File file : files) {
      cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, file.getPath()).add(Document.COLUMN_DISPLAY_NAME, file.getName());
    }
    return cursor;
  }

  @Override
  public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
      throws FileNotFoundException {
    return ParcelFileDescriptor.open(new File(documentId), ParcelFileDescriptor.parseMode(mode));
  }

  @Override
  public String createDocument(String parentDocumentId, String mimeType, String displayName)
      throws FileNotFoundException {
    // Ignores mimeType and always makes a plain file, failing when the name exists; the system's
    // file-backed provider makes a folder for the directory type and picks a unique name instead.
    File file = new File(parentDocumentId, displayName);
    try {
      if (file.createNewFile()) {
        return file.getPath();
      }
    } catch (IOException e) {
      // Reported below, as a missing parent would be.
    }
    throw new FileNotFoundException("Cannot create " + file);
  }

  @Override
  public void deleteDocument(String documentId) throws FileNotFoundException {
    if (!new File(documentId).delete()) {
      throw new FileNotFoundException("Cannot delete " + documentId);
    }
  }

  @Override
  public boolean isChildDocument(String parentDocumentId, String documentId) {
    return documentId.startsWith(parentDocumentId + "/");
  }
}
