/*
 * Defines the string tags for the kinds of WebSocket messages, plus a small wrapper holding one
 * tag. Each value is an exact string in mixed styles (some hyphenated, some joined), so copy them
 * exactly rather than by pattern.
 */
package dm.app.kkw30.webSocketDataModule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageType {
	public final static String SERVER_PONG = "SERVER-PONG";
	public final static String MEMBER_PLAY = "MEMBER-PLAY";
	public final static String BET = "BET";
	public final static String GUNNER_PLAY = "GUNNER-PLAY";
	public final static String GUNNER_BET = "GUNNERBET";
	public final static String GUNNER_VERIFY = "GUNNER-VERIFY";
	public final static String GUNNER_GIVEFEE = "GUNNER-GIVEFEE";
	public final static String NEW_GAME = "NEWGAME";
	public final static String MEMBERAMOUNT = "MEMBERAMOUNT";
	public final static String USER_OUT = "USER-OUT";
	public final static String END_GAME = "ENDGAME";
	public final static String CANCELGAME = "CANCELGAME";
	public final static String STOP_BET = "STOPBET";
	public final static String STOP_GAME = "STOPGAME";
	public final static String USEROUTBY = "USER-OUT-BY";
	public final static String NEW_SHOE = "NEWSHOE";
	public final static String TABLE_VISIT_STATUS = "TABLE-VISIT-STATUS";
	public final static String TOKEN_EXPIRED = "TOKEN-EXPIRED";

	/**
	 * Set once by the constructor and never reassigned; nothing checks that it matches one of the
	 * constants above.
	 */
	public final String type;
	public MessageType(String type) { this.type = type; }

	/**
	 * SOURCE retention means the compiler discards this marker, so it has no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface MessageTypeDef {}
}
