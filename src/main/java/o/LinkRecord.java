/*
 * Holds one upload entry: target, source, link, deletion key, flags, time and text options. The
 * JSON constructor reads each required key in a fixed order and throws MissingFieldException
 * naming the first one that is absent. The field constructor takes the values directly and starts
 * with flags 0. write uses the stored key.
 */
package o;

import java.io.Serializable;

public final class LinkRecord
  implements Serializable
{
  public String link;
  public String key;
  public String source;
  public String target;
  public TextOptions setting;
  public long time;
  public int flags;

  public LinkRecord(JsonParser.JsonObject paramJSONObject)
    throws JsonParser.MissingFieldException
  {
    // Required keys are checked in the order target, source, link, key, flag, time; e.g. an object
    // lacking both link and time reports link.
    if (!paramJSONObject.containsKey("target"))
    {
      throw new JsonParser.MissingFieldException("target");
    }
    else
    {
      // The casts expect string values; a value of another type throws ClassCastException.
      this.target = ((String)paramJSONObject.get("target"));
      if (!paramJSONObject.containsKey("source"))
      {
        throw new JsonParser.MissingFieldException("source");
      }
      else
      {
        this.source = ((String)paramJSONObject.get("source"));
        if (!paramJSONObject.containsKey("link"))
        {
          throw new JsonParser.MissingFieldException("link");
        }
        else
        {
          this.link = ((String)paramJSONObject.get("link"));
          if (!paramJSONObject.containsKey("key"))
          {
            throw new JsonParser.MissingFieldException("key");
          }
          else
          {
            this.key = ((String)paramJSONObject.get("key"));
            if (!paramJSONObject.containsKey("flag"))
            {
              throw new JsonParser.MissingFieldException("flag");
            }
            else
            {
              // flag and time are read as strings and parsed, so a non-numeric value throws
              // NumberFormatException rather than MissingFieldException.
              this.flags = Integer.parseInt((String)paramJSONObject.get("flag"));
              if (!paramJSONObject.containsKey("time"))
              {
                throw new JsonParser.MissingFieldException("time");
              }
              else
              {
                this.time = Long.parseLong((String)paramJSONObject.get("time"));
                // setting is optional: when it is missing or not an object, TextOptions is built
                // from null.
                Object localObject = paramJSONObject.get("setting");
                this.setting = new TextOptions(localObject instanceof JsonParser.JsonObject ? (JsonParser.JsonObject)localObject : null);
                return;
              }
            }
          }
        }
      }
    }
  }

  public LinkRecord(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong, TextOptions paramTextOptions)
  {
    this.target = paramString1;
    this.source = paramString2;
    this.link = paramString3;
    this.key = paramString4;
    this.flags = 0;
    this.time = paramLong;
    this.setting = paramTextOptions;
  }

  /**
   * Deletes this upload from the image host by its key, through the same call as the upload
   * list's "delete from server" (ReflectiveCallTask); true when the call answered without an
   * error. Runs on the calling thread.
   */
  public boolean write(android.content.Context context)
  {
    Object result = new ReflectiveCallTask(context, null, this.key, null).doInBackground();
    // A null result or a Throwable counts as failure; any other object counts as success.
    return result != null && !(result instanceof Throwable);
  }
}
