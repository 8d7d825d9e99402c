/*
 * Plain holder for one chip's image id, value and type label.
 */
package dm.app.kkw30.data;

public class Chip {
    public int image,value;
    public  String type;
    
    public Chip(int _image,int _value,String _type) {
        image=_image;
        value=_value;
        type=_type;
    }

}
