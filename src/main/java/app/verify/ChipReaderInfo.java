/*
 * Copies six parts of a RequestInfo into final fields at construction.
 */
package app.verify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChipReaderInfo {

  @NonNull
  public final String model;

  public final int revision;

  @Nullable
  public final String serial;

  @Nullable
  public final String firmware;

  @Nullable
  public final String manufacturer;

  @Nullable
  public final String locale;

  public ChipReaderInfo(@NonNull RequestInfo info) {
    // Each field comes from one RequestInfo accessor: host goes to model, port to revision, and
    // user, password, path and query to serial, firmware, manufacturer and locale.
    this.model = RequestInfo.getHost(info);
    this.revision = RequestInfo.getPort(info);
    this.serial = RequestInfo.getUser(info);
    this.firmware = RequestInfo.getPassword(info);
    this.manufacturer = RequestInfo.getPath(info);
    this.locale = RequestInfo.getQuery(info);
  }
}
