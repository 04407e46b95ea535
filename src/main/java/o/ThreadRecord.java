/*
 * Holds one thread row read from a database cursor, built by MAPPER through ThreadRecordMapper.
 * The raw read-state string is kept private and turned into a MetaInfo only on demand by getInfo.
 * getInfo caches the parsed result under the record's own lock, so once a non-null result is
 * cached, later callers reuse it. The flag byte carries bit flags such as the one tested by
 * isArchived.
 */
package o;

import android.database.Cursor;

public final class ThreadRecord {
  public static final CursorMapper<ThreadRecord> MAPPER = new ThreadRecordMapper();
  
  /**
   * Unlike the other fields, this one is mutable; getInfo fills it on first use.
   */
  public MetaInfo cachedInfo;
  
  public final long created;
  
  public final long id;
  
  public final String name;
  
  public final int readCount;
  
  private final String readState;
  
  public final int resCount;
  
  public final int serverResCount;
  
  public final int state;
  
  public final String title;
  
  public final byte flag;
  
  public ThreadRecord(long id, long created, String name, String title, int resCount, int serverResCount, int readCount, byte flag, int state, String readState) {
    this.id = id;
    this.created = created;
    this.name = name;
    this.title = title;
    this.resCount = resCount;
    this.serverResCount = serverResCount;
    this.readCount = readCount;
    this.flag = flag;
    this.state = state;
    this.readState = readState;
  }
  
  // parses the read state once and caches the result
  public final MetaInfo getInfo() {
    synchronized (this) {
      if (this.cachedInfo == null)
        this.cachedInfo = MetaInfo.parse(this.readState); 
      return this.cachedInfo;
    } 
  }
  
  static final class ThreadRecordMapper implements CursorMapper {
    /**
     * The position of each name is the cursor index that fromCursor reads: _id is 0, title 1, name
     * 2, read_state 8 and created 9. Reordering this array means changing those indices too.
     */
    private static String[] columns = new String[] { "_id", "title", "name", "res_count", "server_res_count", "read_count", "flag", "state", "read_state", "created" };
    
    @Override
    public final String[] getColumns() {
      return columns;
    }
    
    @Override
    public final Object fromCursor(Cursor cursor) {
      long id = cursor.getLong(0);
      long created = cursor.getLong(9);
      String name = cursor.getString(2);
      String title = cursor.getString(1);
      int resCount = cursor.getInt(3);
      int serverResCount = cursor.getInt(4);
      int readCount = cursor.getInt(5);
      // The column is read as an int and narrowed to a byte, so only its low eight bits survive.
      byte flag = (byte)cursor.getInt(6);
      int state = cursor.getInt(7);
      String readState = cursor.getString(8);
      return new ThreadRecord(id, created, name, title, resCount, serverResCount, readCount, flag, state, readState);
    }
  }

  /** Flag 1: the thread is archived (kept log, takes no posts). */
  public final boolean isArchived() {
    return (flag & 1) != 0;
  }
}
