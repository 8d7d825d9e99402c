/*
 * Holds one gunner record, with its details in a GunnerInfo object.
 */
package dm.app.kkw30.gunnerDataModule;

public class Gunner {
    public GunnerInfo data;
}
