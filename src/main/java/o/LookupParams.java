/*
 * Value holder for a byte range plus four short arrays, with equals and hashCode that compare and
 * hash the array contents through ShortArrays and ArrayHashes. The constructor stores the array
 * references as given, so later writes to those arrays change both results.
 */
package o;

public class LookupParams {
   public short[][][] primaryTables;
   public short[] vector;
   public short[][] matrix;
   public short[][][] secondaryTables;
   /**
    * maxByte minus minByte; negative when max is below min as unsigned bytes.
    */
   private int range;
   private int maxByte;
   private int minByte;

   @Override
   public boolean equals(Object obj) {
      boolean equal = false;
      if(obj != null) {
         if(obj instanceof LookupParams) {
            LookupParams other = (LookupParams)obj;
            if(this.minByte == other.minByte && this.maxByte == other.maxByte && this.range == other.range && ShortArrays.equals3D(this.primaryTables, other.primaryTables) && ShortArrays.equals3D(this.secondaryTables, other.secondaryTables) && ShortArrays.equals2D(this.matrix, other.matrix) && ShortArrays.equals1D(this.vector, other.vector)) {
               equal = true;
            }
         }
      }

      return equal;
   }

   @Override
   public int hashCode() {
      // The seed mixes the three ints with multiplier 37; for example min 1, max 3, range 2 gives
      // ((1*37+3)*37+2)*37 = 54834. Each nested array level folds in with multiplier 257 per
      // element, so element order matters, and every array must be non-null or reading .length
      // throws.
      int result = ((this.minByte * 37 + this.maxByte) * 37 + this.range) * 37;

      short[][][] tables = this.primaryTables;
      int tablesHash = 0;
      for(int i = 0; i != tables.length; i++) {
         short[][] table = tables[i];
         int tableHash = 0;
         for(int j = 0; j != table.length; j++) {
            tableHash = tableHash * 257 + ArrayHashes.hash(table[j]);
         }
         tablesHash = tablesHash * 257 + tableHash;
      }
      result = (result + tablesHash) * 37;

      tables = this.secondaryTables;
      tablesHash = 0;
      for(int i = 0; i != tables.length; i++) {
         short[][] table = tables[i];
         int tableHash = 0;
         for(int j = 0; j != table.length; j++) {
            tableHash = tableHash * 257 + ArrayHashes.hash(table[j]);
         }
         tablesHash = tablesHash * 257 + tableHash;
      }
      result = (result + tablesHash) * 37;

      short[][] rows = this.matrix;
      int matrixHash = 0;
      for(int i = 0; i != rows.length; i++) {
         matrixHash = matrixHash * 257 + ArrayHashes.hash(rows[i]);
      }
      return (result + matrixHash) * 37 + ArrayHashes.hash(this.vector);
   }

    public LookupParams(byte min, byte max, short[][][] primaryTables, short[][][] secondaryTables, short[][] matrix, short[] vector) {
        // Masking reads the bytes as unsigned, so (byte)-16 becomes 240 and (byte)-1 becomes 255,
        // giving range 15.
        this.minByte = min & 255;
        this.maxByte = max & 255;
        this.range = this.maxByte - this.minByte;
        this.primaryTables = primaryTables;
        this.secondaryTables = secondaryTables;
        this.matrix = matrix;
        this.vector = vector;
    }
}
