/*
 * Holds one notice from GameData.noticeList. Its title and tableNo are untyped Objects, isAll is a
 * string and isPop is an int.
 */
package dm.app.kkw30.gameDataModule;

public class Notice {

    public ExpressionBean expression;
    public int id;
    public Object title;
    public String content;
    public Object tableNo;
    public String addTime;
    public int status;
    public String isAll;
    public int isPop;
    public String updTime;
    public ExpandBean expand;

    public static class ExpressionBean {
    }

    public static class ExpandBean {
    }
}
