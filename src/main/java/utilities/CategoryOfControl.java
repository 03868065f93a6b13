/*
 * Integer codes, zero through six, naming categories of control such as source, sink, hardware and
 * analyser.
 */
package utilities;

public class CategoryOfControl
{
   public static final int FUNCTION = 0;
   public static final int SOURCE = 1;
   public static final int SINK = 2;
   public static final int HARDWARE = 3;
   public static final int MODEL = 4;
   public static final int ANALYSER = 5;
   public static final int GRAPHICELEMENT = 6;
}
