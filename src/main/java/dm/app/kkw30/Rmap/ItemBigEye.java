/*
 * Declares an empty class with no fields or methods.
 */
package dm.app.kkw30.Rmap;

public class ItemBigEye {
}
