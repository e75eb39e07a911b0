/*
 * Holds the state of one test lease: an optional folder, descriptor and document uri, a LockedFile
 * guard, an optional parent uri and two flags. equals, hashCode and toString cover all seven
 * fields, including the three mutable ones, so changing descriptor, document or benchmarkStarted
 * also changes equality and the hash.
 */
package app.bridge;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class Lease {
  public final File folder;
  public ParcelFileDescriptor descriptor;
  public Uri document;
  public final LockedFile guard;
  public final Uri parent;
  public final boolean publicVolume;
  /**
   * Always starts false, because it is not a constructor parameter.
   */
  public boolean benchmarkStarted;

  // Bits in defaults mark the arguments that fall back to null or false.
  public Lease(File file, ParcelFileDescriptor parcelFileDescriptor, Uri uri, LockedFile lockedFile, Uri parent, boolean publicVolume, int defaults) {
    // Bit 1 clears file, bit 2 the descriptor, bit 4 the uri and bit 16 the parent, and bit 32
    // forces publicVolume false. Bit 8 is not tested, so lockedFile is always kept. For example,
    // defaults 5 leaves folder and document null.
    file = (defaults & 1) != 0 ? null : file;
    parcelFileDescriptor = (defaults & 2) != 0 ? null : parcelFileDescriptor;
    uri = (defaults & 4) != 0 ? null : uri;
    parent = (defaults & 16) != 0 ? null : parent;
    publicVolume = (defaults & 32) != 0 ? false : publicVolume;
    this.folder = file;
    this.descriptor = parcelFileDescriptor;
    this.document = uri;
    this.guard = lockedFile;
    this.parent = parent;
    this.publicVolume = publicVolume;
    this.benchmarkStarted = false;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Lease)) {
      return false;
    }
    Lease lease = (Lease) obj;
    // Nullable fields are compared null-safely, but guard is called directly, so both leases need
    // a non-null guard. LockedFile does not override equals, so two guards match only when they
    // are the same object.
    return Intrinsics.areEqual(this.folder, lease.folder) && Intrinsics.areEqual(this.descriptor, lease.descriptor) && Intrinsics.areEqual(this.document, lease.document) && this.guard.equals(lease.guard) && Intrinsics.areEqual(this.parent, lease.parent) && this.publicVolume == lease.publicVolume && this.benchmarkStarted == lease.benchmarkStarted;
  }

  @Override
  public final int hashCode() {
    File file = this.folder;
    // Each field's hash, or 0 for null, is added in field order and the running sum is multiplied
    // by 31, ending with the two booleans.
    int hash = (file == null ? 0 : file.hashCode()) * 31;
    ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
    int hash2 = (hash + (parcelFileDescriptor == null ? 0 : parcelFileDescriptor.hashCode())) * 31;
    Uri uri = this.document;
    int hash3 = (hash2 + (uri == null ? 0 : uri.hashCode())) * 31;
    LockedFile lockedFile = this.guard;
    int hash4 = (hash3 + lockedFile.hashCode()) * 31;
    Uri uri2 = this.parent;
    return Boolean.hashCode(this.benchmarkStarted) + ((Boolean.hashCode(this.publicVolume) + ((hash4 + (uri2 != null ? uri2.hashCode() : 0)) * 31)) * 31);
  }

  @Override
  public final String toString() {
    File file = this.folder;
    ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
    Uri uri = this.document;
    LockedFile lockedFile = this.guard;
    Uri uri2 = this.parent;
    boolean z = this.publicVolume;
    boolean z2 = this.benchmarkStarted;
    StringBuilder sb = new StringBuilder("Lease(folder=");
    sb.append(file);
    sb.append(", descriptor=");
    sb.append(parcelFileDescriptor);
    sb.append(", document=");
    sb.append(uri);
    sb.append(", guard=");
    sb.append(lockedFile);
    sb.append(", parent=");
    sb.append(uri2);
    sb.append(", publicVolume=");
    sb.append(z);
    sb.append(", benchmarkStarted=");
    sb.append(z2);
    sb.append(")");
    return sb.toString();
  }
}
