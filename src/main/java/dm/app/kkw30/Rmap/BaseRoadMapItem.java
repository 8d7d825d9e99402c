/*
 * Adds an integer column x and row y to the type that ItemRoadMap receives, and the roadmap views
 * read them directly.
 */
package dm.app.kkw30.Rmap;

/**
 * 常用 model
 * 具有type属性
 */

public class BaseRoadMapItem extends ItemRoadMap{
    protected int x;
    protected int y;

    public BaseRoadMapItem(int type,int x,int y){
        super(type);
        this.x=x;
        this.y=y;
    }
}
