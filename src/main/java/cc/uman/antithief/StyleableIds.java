/*
 * Holds three public constant int arrays of fixed literal values, each under its own group name.
 */
package cc.uman.antithief;

public final class StyleableIds {
  public static final int[] attrGroupA = {
    2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975
  };

  public static final int[] attrGroupB = {
    2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
    2130771983, 2130771984, 2130771985
  };

  public static final int[] attrGroupC = {
    2130771968
  };
}
