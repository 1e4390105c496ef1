/*
 * Builds an item from seven string fields: fields two and three are parsed as integers, and owned
 * is true only when field six equals "1".
 */
package unnamed;

public class ItemInfo {

  public String name;
  public int level;
  public int cost;
  public String icon;
  public String description;
  public boolean owned;
  public String extra;

  public ItemInfo(String args[]){
    this.name = args[0];
    this.level = Integer.parseInt(args[1]);
    this.cost = Integer.parseInt(args[2]);
    this.icon = args[3];
    this.description = args[4];
    this.owned = args[5].equals("1");
    this.extra = args[6];
  }

}
