/*
 * Turns numbered GRIN commands from the menu show into calls on one shared MediaManagement object.
 * Each button press, tick or segment event in the show runs one small routine here. Command 364
 * must run first: it builds the manager, wires the media and director listeners, and stores them
 * in static fields that later commands and instances read. Commands 365 and 367 then add the
 * inactivity callback and restore stored stream state. Most other commands move the show between
 * menu segments, pick a button highlight from playback state or GPR values, or start and resume
 * playlists. In blocks guarded by a notHandled counter, the first matching case runs and the rest
 * are skipped.
 */
import com.quaberix.bdjmenu.InactivityListener;
import com.quaberix.bdjmenu.InactivityListener_CallBack;
import com.quaberix.bdjmenu.MediaManagement;
import com.quaberix.bdjmenu.MenuDirector;
import com.quaberix.bdjmenu.MenuDirectorListener;
import com.quaberix.bdjmenu.MenuDiscNavigator;
import com.quaberix.bdjmenu.MenuMediaListener;
import com.hdcookbook.grin.GrinXHelper;
import com.hdcookbook.grin.Node;
import com.hdcookbook.grin.Show;

/**
 * XletShowCommands handles all GRIN commands for the menu dynamics.
 *
 */
public class XletShowCommands extends GrinXHelper {

	/**
	 * Static, so every instance made by getInstanceOf sees the director stored by
	 * initializeManagement. It is null until command 364 runs, and initializeMenu reads it without
	 * a check.
	 */
	private static MenuDirector director;
	/**
	 * Every grinCommand method reads this field. Only initializeManagement assigns it, through
	 * command 364, so that command must come before any other. Each run of 364 replaces the
	 * manager with a new one.
	 */
	private static MediaManagement manager;

	/**
	 * Written only by initializeMenu, which also hands the same callback object to the director.
	 * Nothing in this class reads it back.
	 */
	private static InactivityListener inactivityManager;
	
    /**
     * Passes the show up to GrinXHelper. getMenuDirector later reads the inherited show field to
     * reach the director.
     */
    public XletShowCommands(Show show){
        super(show);
    }

    /**
     * Casts the show's director to MenuDirector. If the show was built with any other director
     * type, the cast throws ClassCastException, and command 364 fails before any manager exists.
     */
    private MenuDirector getMenuDirector() {
        return (MenuDirector) show.getDirector();
    }
    
    /**
     * Builds the shared manager and links it to the director in both directions. The manager gets
     * the director and navigator, and the director and navigator get listeners that hold the
     * manager. checkTopMenu is passed straight to the MediaManagement constructor; command 364
     * always passes true.
     */
    private void initializeManagement(boolean checkTopMenu){
    	// The director is fetched first because the navigator, the manager constructor and the
    	// director listener below all depend on it.
    	director  = getMenuDirector();
    	MenuDiscNavigator discNavigator = director.getDiscNavigator();
        // The manager is given the show, the director and the navigator at construction. It is
        // created before either listener because both listener constructors take it as an
        // argument.
        manager = new MediaManagement(show, director, 
        		discNavigator, checkTopMenu);
        // Runs on every initialization, so each new manager starts with resume playlist -1 rather
        // than whatever a previous run left behind.
        manager.setResumePlaylist(-1);

        // One media listener object is shared by both sides. The navigator reports media events to
        // it, and the manager is handed the same instance, so the two never disagree on which
        // listener is active.
        MenuMediaListener mediaListener = new MenuMediaListener(show, manager);
        discNavigator.setMediaListener(mediaListener);
        manager.setMediaListener(mediaListener);

        // The director listener wraps the manager built just above, so director callbacks reach
        // this manager and not one from an earlier run.
        MenuDirectorListener directorListener = new MenuDirectorListener(manager); 
        director.setDirectorListener(directorListener);
    }

    /**
     * Uses the static director and manager, so initializeManagement (command 364) must already
     * have run when command 365 or 367 calls this. It tells the navigator the show is loaded,
     * clears any partial track-number entry, then sets up inactivity tracking.
     */
    private void initializeMenu(){
    	MenuDiscNavigator discNavigator = director.getDiscNavigator();
    	discNavigator.notifyShowLoaded();
    	// Discards digits collected by addTrackNumber in commands 294 to 303, so a number typed
    	// before the menu loaded does not carry over.
    	manager.clearTrackNumber();
		// If building or registering the inactivity callback throws, the Throwable is caught here.
		// The caller's remaining setup (storage loading, sound effects and stream restore in 367)
		// still runs. In that case the director may be left without an inactivity listener.
		try{
			inactivityManager = new InactivityListener_CallBack(manager);
			// The tick counter is reset and the tick number set to 1 before the listener is
			// attached, so the listener starts against a fresh count.
			director.resetTicks();
			director.setTicksNumber(1);
			director.setInactivityListener(inactivityManager);
		}
		catch (Throwable e){}
    }
    
    /**
     * The GRIN runtime calls this with commandNumber already set from the show. Values 0 through
     * 369 each run the grinCommand method with the same number. Any other value matches no case
     * and does nothing.
     */
    @Override
	public void execute(Show show) {
    	switch (commandNumber){
		case 0:
			grinCommand0(show);
			break;

		case 1:
			grinCommand1(show);
			break;

		case 2:
			grinCommand2(show);
			break;

		case 3:
			grinCommand3(show);
			break;

		case 4:
			grinCommand4(show);
			break;

		case 5:
			grinCommand5(show);
			break;

		case 6:
			grinCommand6(show);
			break;

		case 7:
			grinCommand7(show);
			break;

		case 8:
			grinCommand8(show);
			break;

		case 9:
			grinCommand9(show);
			break;

		case 10:
			grinCommand10(show);
			break;

		case 11:
			grinCommand11(show);
			break;

		case 12:
			grinCommand12(show);
			break;

		case 13:
			grinCommand13(show);
			break;

		case 14:
			grinCommand14(show);
			break;

		case 15:
			grinCommand15(show);
			break;

		case 16:
			grinCommand16(show);
			break;

		case 17:
			grinCommand17(show);
			break;

		case 18:
			grinCommand18(show);
			break;

		case 19:
			grinCommand19(show);
			break;

		case 20:
			grinCommand20(show);
			break;

		case 21:
			grinCommand21(show);
			break;

		case 22:
			grinCommand22(show);
			break;

		case 23:
			grinCommand23(show);
			break;

		case 24:
			grinCommand24(show);
			break;

		case 25:
			grinCommand25(show);
			break;

		case 26:
			grinCommand26(show);
			break;

		case 27:
			grinCommand27(show);
			break;

		case 28:
			grinCommand28(show);
			break;

		case 29:
			grinCommand29(show);
			break;

		case 30:
			grinCommand30(show);
			break;

		case 31:
			grinCommand31(show);
			break;

		case 32:
			grinCommand32(show);
			break;

		case 33:
			grinCommand33(show);
			break;

		case 34:
			grinCommand34(show);
			break;

		case 35:
			grinCommand35(show);
			break;

		case 36:
			grinCommand36(show);
			break;

		case 37:
			grinCommand37(show);
			break;

		case 38:
			grinCommand38(show);
			break;

		case 39:
			grinCommand39(show);
			break;

		case 40:
			grinCommand40(show);
			break;

		case 41:
			grinCommand41(show);
			break;

		case 42:
			grinCommand42(show);
			break;

		case 43:
			grinCommand43(show);
			break;

		case 44:
			grinCommand44(show);
			break;

		case 45:
			grinCommand45(show);
			break;

		case 46:
			grinCommand46(show);
			break;

		case 47:
			grinCommand47(show);
			break;

		case 48:
			grinCommand48(show);
			break;

		case 49:
			grinCommand49(show);
			break;

		case 50:
			grinCommand50(show);
			break;

		case 51:
			grinCommand51(show);
			break;

		case 52:
			grinCommand52(show);
			break;

		case 53:
			grinCommand53(show);
			break;

		case 54:
			grinCommand54(show);
			break;

		case 55:
			grinCommand55(show);
			break;

		case 56:
			grinCommand56(show);
			break;

		case 57:
			grinCommand57(show);
			break;

		case 58:
			grinCommand58(show);
			break;

		case 59:
			grinCommand59(show);
			break;

		case 60:
			grinCommand60(show);
			break;

		case 61:
			grinCommand61(show);
			break;

		case 62:
			grinCommand62(show);
			break;

		case 63:
			grinCommand63(show);
			break;

		case 64:
			grinCommand64(show);
			break;

		case 65:
			grinCommand65(show);
			break;

		case 66:
			grinCommand66(show);
			break;

		case 67:
			grinCommand67(show);
			break;

		case 68:
			grinCommand68(show);
			break;

		case 69:
			grinCommand69(show);
			break;

		case 70:
			grinCommand70(show);
			break;

		case 71:
			grinCommand71(show);
			break;

		case 72:
			grinCommand72(show);
			break;

		case 73:
			grinCommand73(show);
			break;

		case 74:
			grinCommand74(show);
			break;

		case 75:
			grinCommand75(show);
			break;

		case 76:
			grinCommand76(show);
			break;

		case 77:
			grinCommand77(show);
			break;

		case 78:
			grinCommand78(show);
			break;

		case 79:
			grinCommand79(show);
			break;

		case 80:
			grinCommand80(show);
			break;

		case 81:
			grinCommand81(show);
			break;

		case 82:
			grinCommand82(show);
			break;

		case 83:
			grinCommand83(show);
			break;

		case 84:
			grinCommand84(show);
			break;

		case 85:
			grinCommand85(show);
			break;

		case 86:
			grinCommand86(show);
			break;

		case 87:
			grinCommand87(show);
			break;

		case 88:
			grinCommand88(show);
			break;

		case 89:
			grinCommand89(show);
			break;

		case 90:
			grinCommand90(show);
			break;

		case 91:
			grinCommand91(show);
			break;

		case 92:
			grinCommand92(show);
			break;

		case 93:
			grinCommand93(show);
			break;

		case 94:
			grinCommand94(show);
			break;

		case 95:
			grinCommand95(show);
			break;

		case 96:
			grinCommand96(show);
			break;

		case 97:
			grinCommand97(show);
			break;

		case 98:
			grinCommand98(show);
			break;

		case 99:
			grinCommand99(show);
			break;

		case 100:
			grinCommand100(show);
			break;

		case 101:
			grinCommand101(show);
			break;

		case 102:
			grinCommand102(show);
			break;

		case 103:
			grinCommand103(show);
			break;

		case 104:
			grinCommand104(show);
			break;

		case 105:
			grinCommand105(show);
			break;

		case 106:
			grinCommand106(show);
			break;

		case 107:
			grinCommand107(show);
			break;

		case 108:
			grinCommand108(show);
			break;

		case 109:
			grinCommand109(show);
			break;

		case 110:
			grinCommand110(show);
			break;

		case 111:
			grinCommand111(show);
			break;

		case 112:
			grinCommand112(show);
			break;

		case 113:
			grinCommand113(show);
			break;

		case 114:
			grinCommand114(show);
			break;

		case 115:
			grinCommand115(show);
			break;

		case 116:
			grinCommand116(show);
			break;

		case 117:
			grinCommand117(show);
			break;

		case 118:
			grinCommand118(show);
			break;

		case 119:
			grinCommand119(show);
			break;

		case 120:
			grinCommand120(show);
			break;

		case 121:
			grinCommand121(show);
			break;

		case 122:
			grinCommand122(show);
			break;

		case 123:
			grinCommand123(show);
			break;

		case 124:
			grinCommand124(show);
			break;

		case 125:
			grinCommand125(show);
			break;

		case 126:
			grinCommand126(show);
			break;

		case 127:
			grinCommand127(show);
			break;

		case 128:
			grinCommand128(show);
			break;

		case 129:
			grinCommand129(show);
			break;

		case 130:
			grinCommand130(show);
			break;

		case 131:
			grinCommand131(show);
			break;

		case 132:
			grinCommand132(show);
			break;

		case 133:
			grinCommand133(show);
			break;

		case 134:
			grinCommand134(show);
			break;

		case 135:
			grinCommand135(show);
			break;

		case 136:
			grinCommand136(show);
			break;

		case 137:
			grinCommand137(show);
			break;

		case 138:
			grinCommand138(show);
			break;

		case 139:
			grinCommand139(show);
			break;

		case 140:
			grinCommand140(show);
			break;

		case 141:
			grinCommand141(show);
			break;

		case 142:
			grinCommand142(show);
			break;

		case 143:
			grinCommand143(show);
			break;

		case 144:
			grinCommand144(show);
			break;

		case 145:
			grinCommand145(show);
			break;

		case 146:
			grinCommand146(show);
			break;

		case 147:
			grinCommand147(show);
			break;

		case 148:
			grinCommand148(show);
			break;

		case 149:
			grinCommand149(show);
			break;

		case 150:
			grinCommand150(show);
			break;

		case 151:
			grinCommand151(show);
			break;

		case 152:
			grinCommand152(show);
			break;

		case 153:
			grinCommand153(show);
			break;

		case 154:
			grinCommand154(show);
			break;

		case 155:
			grinCommand155(show);
			break;

		case 156:
			grinCommand156(show);
			break;

		case 157:
			grinCommand157(show);
			break;

		case 158:
			grinCommand158(show);
			break;

		case 159:
			grinCommand159(show);
			break;

		case 160:
			grinCommand160(show);
			break;

		case 161:
			grinCommand161(show);
			break;

		case 162:
			grinCommand162(show);
			break;

		case 163:
			grinCommand163(show);
			break;

		case 164:
			grinCommand164(show);
			break;

		case 165:
			grinCommand165(show);
			break;

		case 166:
			grinCommand166(show);
			break;

		case 167:
			grinCommand167(show);
			break;

		case 168:
			grinCommand168(show);
			break;

		case 169:
			grinCommand169(show);
			break;

		case 170:
			grinCommand170(show);
			break;

		case 171:
			grinCommand171(show);
			break;

		case 172:
			grinCommand172(show);
			break;

		case 173:
			grinCommand173(show);
			break;

		case 174:
			grinCommand174(show);
			break;

		case 175:
			grinCommand175(show);
			break;

		case 176:
			grinCommand176(show);
			break;

		case 177:
			grinCommand177(show);
			break;

		case 178:
			grinCommand178(show);
			break;

		case 179:
			grinCommand179(show);
			break;

		case 180:
			grinCommand180(show);
			break;

		case 181:
			grinCommand181(show);
			break;

		case 182:
			grinCommand182(show);
			break;

		case 183:
			grinCommand183(show);
			break;

		case 184:
			grinCommand184(show);
			break;

		case 185:
			grinCommand185(show);
			break;

		case 186:
			grinCommand186(show);
			break;

		case 187:
			grinCommand187(show);
			break;

		case 188:
			grinCommand188(show);
			break;

		case 189:
			grinCommand189(show);
			break;

		case 190:
			grinCommand190(show);
			break;

		case 191:
			grinCommand191(show);
			break;

		case 192:
			grinCommand192(show);
			break;

		case 193:
			grinCommand193(show);
			break;

		case 194:
			grinCommand194(show);
			break;

		case 195:
			grinCommand195(show);
			break;

		case 196:
			grinCommand196(show);
			break;

		case 197:
			grinCommand197(show);
			break;

		case 198:
			grinCommand198(show);
			break;

		case 199:
			grinCommand199(show);
			break;

		case 200:
			grinCommand200(show);
			break;

		case 201:
			grinCommand201(show);
			break;

		case 202:
			grinCommand202(show);
			break;

		case 203:
			grinCommand203(show);
			break;

		case 204:
			grinCommand204(show);
			break;

		case 205:
			grinCommand205(show);
			break;

		case 206:
			grinCommand206(show);
			break;

		case 207:
			grinCommand207(show);
			break;

		case 208:
			grinCommand208(show);
			break;

		case 209:
			grinCommand209(show);
			break;

		case 210:
			grinCommand210(show);
			break;

		case 211:
			grinCommand211(show);
			break;

		case 212:
			grinCommand212(show);
			break;

		case 213:
			grinCommand213(show);
			break;

		case 214:
			grinCommand214(show);
			break;

		case 215:
			grinCommand215(show);
			break;

		case 216:
			grinCommand216(show);
			break;

		case 217:
			grinCommand217(show);
			break;

		case 218:
			grinCommand218(show);
			break;

		case 219:
			grinCommand219(show);
			break;

		case 220:
			grinCommand220(show);
			break;

		case 221:
			grinCommand221(show);
			break;

		case 222:
			grinCommand222(show);
			break;

		case 223:
			grinCommand223(show);
			break;

		case 224:
			grinCommand224(show);
			break;

		case 225:
			grinCommand225(show);
			break;

		case 226:
			grinCommand226(show);
			break;

		case 227:
			grinCommand227(show);
			break;

		case 228:
			grinCommand228(show);
			break;

		case 229:
			grinCommand229(show);
			break;

		case 230:
			grinCommand230(show);
			break;

		case 231:
			grinCommand231(show);
			break;

		case 232:
			grinCommand232(show);
			break;

		case 233:
			grinCommand233(show);
			break;

		case 234:
			grinCommand234(show);
			break;

		case 235:
			grinCommand235(show);
			break;

		case 236:
			grinCommand236(show);
			break;

		case 237:
			grinCommand237(show);
			break;

		case 238:
			grinCommand238(show);
			break;

		case 239:
			grinCommand239(show);
			break;

		case 240:
			grinCommand240(show);
			break;

		case 241:
			grinCommand241(show);
			break;

		case 242:
			grinCommand242(show);
			break;

		case 243:
			grinCommand243(show);
			break;

		case 244:
			grinCommand244(show);
			break;

		case 245:
			grinCommand245(show);
			break;

		case 246:
			grinCommand246(show);
			break;

		case 247:
			grinCommand247(show);
			break;

		case 248:
			grinCommand248(show);
			break;

		case 249:
			grinCommand249(show);
			break;

		case 250:
			grinCommand250(show);
			break;

		case 251:
			grinCommand251(show);
			break;

		case 252:
			grinCommand252(show);
			break;

		case 253:
			grinCommand253(show);
			break;

		case 254:
			grinCommand254(show);
			break;

		case 255:
			grinCommand255(show);
			break;

		case 256:
			grinCommand256(show);
			break;

		case 257:
			grinCommand257(show);
			break;

		case 258:
			grinCommand258(show);
			break;

		case 259:
			grinCommand259(show);
			break;

		case 260:
			grinCommand260(show);
			break;

		case 261:
			grinCommand261(show);
			break;

		case 262:
			grinCommand262(show);
			break;

		case 263:
			grinCommand263(show);
			break;

		case 264:
			grinCommand264(show);
			break;

		case 265:
			grinCommand265(show);
			break;

		case 266:
			grinCommand266(show);
			break;

		case 267:
			grinCommand267(show);
			break;

		case 268:
			grinCommand268(show);
			break;

		case 269:
			grinCommand269(show);
			break;

		case 270:
			grinCommand270(show);
			break;

		case 271:
			grinCommand271(show);
			break;

		case 272:
			grinCommand272(show);
			break;

		case 273:
			grinCommand273(show);
			break;

		case 274:
			grinCommand274(show);
			break;

		case 275:
			grinCommand275(show);
			break;

		case 276:
			grinCommand276(show);
			break;

		case 277:
			grinCommand277(show);
			break;

		case 278:
			grinCommand278(show);
			break;

		case 279:
			grinCommand279(show);
			break;

		case 280:
			grinCommand280(show);
			break;

		case 281:
			grinCommand281(show);
			break;

		case 282:
			grinCommand282(show);
			break;

		case 283:
			grinCommand283(show);
			break;

		case 284:
			grinCommand284(show);
			break;

		case 285:
			grinCommand285(show);
			break;

		case 286:
			grinCommand286(show);
			break;

		case 287:
			grinCommand287(show);
			break;

		case 288:
			grinCommand288(show);
			break;

		case 289:
			grinCommand289(show);
			break;

		case 290:
			grinCommand290(show);
			break;

		case 291:
			grinCommand291(show);
			break;

		case 292:
			grinCommand292(show);
			break;

		case 293:
			grinCommand293(show);
			break;

		case 294:
			grinCommand294(show);
			break;

		case 295:
			grinCommand295(show);
			break;

		case 296:
			grinCommand296(show);
			break;

		case 297:
			grinCommand297(show);
			break;

		case 298:
			grinCommand298(show);
			break;

		case 299:
			grinCommand299(show);
			break;

		case 300:
			grinCommand300(show);
			break;

		case 301:
			grinCommand301(show);
			break;

		case 302:
			grinCommand302(show);
			break;

		case 303:
			grinCommand303(show);
			break;

		case 304:
			grinCommand304(show);
			break;

		case 305:
			grinCommand305(show);
			break;

		case 306:
			grinCommand306(show);
			break;

		case 307:
			grinCommand307(show);
			break;

		case 308:
			grinCommand308(show);
			break;

		case 309:
			grinCommand309(show);
			break;

		case 310:
			grinCommand310(show);
			break;

		case 311:
			grinCommand311(show);
			break;

		case 312:
			grinCommand312(show);
			break;

		case 313:
			grinCommand313(show);
			break;

		case 314:
			grinCommand314(show);
			break;

		case 315:
			grinCommand315(show);
			break;

		case 316:
			grinCommand316(show);
			break;

		case 317:
			grinCommand317(show);
			break;

		case 318:
			grinCommand318(show);
			break;

		case 319:
			grinCommand319(show);
			break;

		case 320:
			grinCommand320(show);
			break;

		case 321:
			grinCommand321(show);
			break;

		case 322:
			grinCommand322(show);
			break;

		case 323:
			grinCommand323(show);
			break;

		case 324:
			grinCommand324(show);
			break;

		case 325:
			grinCommand325(show);
			break;

		case 326:
			grinCommand326(show);
			break;

		case 327:
			grinCommand327(show);
			break;

		case 328:
			grinCommand328(show);
			break;

		case 329:
			grinCommand329(show);
			break;

		case 330:
			grinCommand330(show);
			break;

		case 331:
			grinCommand331(show);
			break;

		case 332:
			grinCommand332(show);
			break;

		case 333:
			grinCommand333(show);
			break;

		case 334:
			grinCommand334(show);
			break;

		case 335:
			grinCommand335(show);
			break;

		case 336:
			grinCommand336(show);
			break;

		case 337:
			grinCommand337(show);
			break;

		case 338:
			grinCommand338(show);
			break;

		case 339:
			grinCommand339(show);
			break;

		case 340:
			grinCommand340(show);
			break;

		case 341:
			grinCommand341(show);
			break;

		case 342:
			grinCommand342(show);
			break;

		case 343:
			grinCommand343(show);
			break;

		case 344:
			grinCommand344(show);
			break;

		case 345:
			grinCommand345(show);
			break;

		case 346:
			grinCommand346(show);
			break;

		case 347:
			grinCommand347(show);
			break;

		case 348:
			grinCommand348(show);
			break;

		case 349:
			grinCommand349(show);
			break;

		case 350:
			grinCommand350(show);
			break;

		case 351:
			grinCommand351(show);
			break;

		case 352:
			grinCommand352(show);
			break;

		case 353:
			grinCommand353(show);
			break;

		case 354:
			grinCommand354(show);
			break;

		case 355:
			grinCommand355(show);
			break;

		case 356:
			grinCommand356(show);
			break;

		case 357:
			grinCommand357(show);
			break;

		case 358:
			grinCommand358(show);
			break;

		case 359:
			grinCommand359(show);
			break;

		case 360:
			grinCommand360(show);
			break;

		case 361:
			grinCommand361(show);
			break;

		case 362:
			grinCommand362(show);
			break;

		case 363:
			grinCommand363(show);
			break;

		case 364:
			grinCommand364(show);
			break;

		case 365:
			grinCommand365(show);
			break;

		case 366:
			grinCommand366(show);
			break;

		case 367:
			grinCommand367(show);
			break;

		case 368:
			grinCommand368(show);
			break;

		case 369:
			grinCommand369(show);
			break;

		}
	}

	/**
	 * Periodic tick command. While the xlet is not shutting down, it drains the manager's pending
	 * action queue and then advances the manager's tick count.
	 */
	private void grinCommand0(Show show) {

		// The isXletDestroying guard keeps queued actions and tick counting from running against a
		// manager whose xlet is being torn down.
		if (!manager.isXletDestroying()) {
			manager.proceedActionQueue();
			manager.incrementTicks();
		}

	}
	
	/**
	 * Same queue step as command 0, but the tick count is not advanced. This suits triggers that
	 * should not count toward inactivity.
	 */
	private void grinCommand1(Show show) { 
		if (!manager.isXletDestroying()) manager.proceedActionQueue();	 	 
	}
	
	/**
	 * Clipping animation is skipped while the xlet is being destroyed, like the queue work in
	 * commands 0 and 1.
	 */
	private void grinCommand2(Show show) { 
		if (!manager.isXletDestroying()) manager.animateClipping();
	}
	
	/**
	 * Plays the movie segment from the resume mark. State saving is enabled before the play
	 * segment is activated, the same order the other resume and play commands use.
	 */
	private void grinCommand3(Show show) { 
		manager.allowSaveState(true);
		manager.setStartPlayMarkResume();	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	/**
	 * First-run main menu setup. It picks default streams: audio 1 and subtitle 1 for playlist 3,
	 * and subtitle 0 for playlists 4, 5 and 6. It stores 1 in GPR 1, clears the playlist 3 resume
	 * time, and shows the main menu with the movie button highlighted.
	 */
	private void grinCommand4(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		// The last argument is true only when the named playlist is the one now playing. For
		// example, with playlist 4 playing, only the second subtitle call below gets true.
		manager.selectAudioStream( 3, 1,currentPlaylist == 3);
		manager.selectSubtitleStream( 3, 1, false,currentPlaylist == 3);
		manager.selectSubtitleStream( 4, 0, false,currentPlaylist == 4);
		manager.selectSubtitleStream( 5, 0, false,currentPlaylist == 5);
		manager.selectSubtitleStream( 6, 0, false,currentPlaylist == 6);
		manager.setGPR(1,1);
		manager.resetResumeTime(3);
		manager.activateButtonEx("H:MM_Main.Handler", "movie", false);
		// setStartSegment records animate1 with 2 before first_run is activated. Commands 151, 368
		// and 369 use the same record-then-activate pair for their menus.
		manager.setStartSegment("S:MM_Main.animate1", 2);
		manager.activateSegment("S:MM_Main.show_menu.first_run");
	}
	
	/**
	 * Opens the chapter menu with item 1 highlighted before its animate5 segment starts.
	 */
	private void grinCommand5(Show show) { 
		manager.activateButtonEx("H:MM_Chapters.Handler", "1", false);
		manager.activateSegment("S:MM_Chapters.animate5");	
	}
	
	/**
	 * Opens the commentary page with the button that matches the stored audio stream for playlist
	 * 3. Stream 3 highlights off; any other stream highlights on.
	 */
	private void grinCommand6(Show show) {  
		int notHandled=1;
		int currentComm=manager.getAudioID(3, true);
	
		// notHandled starts at 1, and the first block whose condition holds drops it to 0, so at
		// most one block runs. The unconditional last block acts as the default. With stored audio
		// 3 the first block runs; with audio 1 or 2 only the second does.
		if ((notHandled != 0) && (currentComm == 3) ) { notHandled--;
			manager.activateButtonEx("H:MM_Commentary.Handler", "off", false);
			manager.activateSegment("S:MM_Commentary.animate1");
}

		if ((notHandled != 0) ) { notHandled--;
			manager.activateButtonEx("H:MM_Commentary.Handler", "on", false);
			manager.activateSegment("S:MM_Commentary.animate1");
}
	}
	
	/**
	 * Opens the supplements page with its first button highlighted.
	 */
	private void grinCommand7(Show show) { 
		manager.activateButtonEx("H:MM_Supplements.Handler", "1", false);
		manager.activateSegment("S:MM_Supplements.animate1");	
	}
	
	/**
	 * Opens the setup page with the audio button highlighted.
	 */
	private void grinCommand8(Show show) { 
		manager.activateButtonEx("H:MM_Setup.Handler", "audio", false);
		manager.activateSegment("S:MM_Setup.animate1");	
	}
	
	/**
	 * Plays the movie from the main menu at the resume mark. It stores 0 in GPR 10 and GPR 4, so
	 * that on return commands 151 and 368 skip the extras and chapter branches and show the main
	 * menu.
	 */
	private void grinCommand9(Show show) { 
		manager.setGPR(10,0);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMarkResume();	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	/**
	 * Same body as command 5: the chapter menu with item 1 highlighted.
	 */
	private void grinCommand10(Show show) { 
		manager.activateButtonEx("H:MM_Chapters.Handler", "1", false);
		manager.activateSegment("S:MM_Chapters.animate5");	
	}
	
	/**
	 * Same decision as command 6. Stored audio 3 for playlist 3 highlights off; anything else
	 * highlights on.
	 */
	private void grinCommand11(Show show) {  
		int notHandled=1;
		int currentComm=manager.getAudioID(3, true);
	
		if ((notHandled != 0) && (currentComm == 3) ) { notHandled--;
			manager.activateButtonEx("H:MM_Commentary.Handler", "off", false);
			manager.activateSegment("S:MM_Commentary.animate1");
}

		if ((notHandled != 0) ) { notHandled--;
			manager.activateButtonEx("H:MM_Commentary.Handler", "on", false);
			manager.activateSegment("S:MM_Commentary.animate1");
}
	}
	
	/**
	 * Same body as command 7.
	 */
	private void grinCommand12(Show show) { 
		manager.activateButtonEx("H:MM_Supplements.Handler", "1", false);
		manager.activateSegment("S:MM_Supplements.animate1");	
	}
	
	/**
	 * Same body as command 12 and command 8.
	 */
	private void grinCommand13(Show show) { 
		manager.activateButtonEx("H:MM_Setup.Handler", "audio", false);
		manager.activateSegment("S:MM_Setup.animate1");	
	}
	
	/**
	 * Chapter menu navigation comes in triples for each item n from 1 to 21: a previous step
	 * naming n−1, an animate3 step, and a next step naming n+1, wrapping at both ends. This triple
	 * is item 1, so previous goes to 21. Commands 14 to 76 cover all 21 items.
	 */
	private void grinCommand14(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",21);	 
	}
	
	/**
	 * The middle step of each triple. It plays the same animate3 segment of the chapter menu
	 * whatever the item.
	 */
	private void grinCommand15(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	/**
	 * Next from item 1 names 2. Every next step names n+1 except the one for item 21 in command
	 * 76, which wraps to 1.
	 */
	private void grinCommand16(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",2);
	}
	
	/**
	 * Item 2's triple starts here: previous names 1, and command 19 names 3.
	 */
	private void grinCommand17(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",1);	 
	}
	
	private void grinCommand18(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand19(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",3);
	}
	
	private void grinCommand20(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",2);	 
	}
	
	private void grinCommand21(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand22(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",4);
	}
	
	private void grinCommand23(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",3);	 
	}
	
	private void grinCommand24(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand25(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",5);
	}
	
	private void grinCommand26(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",4);	 
	}
	
	private void grinCommand27(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand28(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",6);
	}
	
	private void grinCommand29(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",5);	 
	}
	
	private void grinCommand30(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand31(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",7);
	}
	
	private void grinCommand32(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",6);	 
	}
	
	private void grinCommand33(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand34(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",8);
	}
	
	private void grinCommand35(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",7);	 
	}
	
	private void grinCommand36(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand37(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",9);
	}
	
	private void grinCommand38(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",8);	 
	}
	
	private void grinCommand39(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	/**
	 * Item 9's next step names 10, following the n+1 rule of the triples.
	 */
	private void grinCommand40(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",10);
	}
	
	private void grinCommand41(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",9);	 
	}
	
	private void grinCommand42(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand43(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",11);
	}
	
	private void grinCommand44(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",10);	 
	}
	
	private void grinCommand45(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand46(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",12);
	}
	
	private void grinCommand47(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",11);	 
	}
	
	private void grinCommand48(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand49(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",13);
	}
	
	private void grinCommand50(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",12);	 
	}
	
	private void grinCommand51(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand52(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",14);
	}
	
	private void grinCommand53(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",13);	 
	}
	
	private void grinCommand54(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand55(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",15);
	}
	
	private void grinCommand56(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",14);	 
	}
	
	private void grinCommand57(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand58(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",16);
	}
	
	private void grinCommand59(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",15);	 
	}
	
	private void grinCommand60(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand61(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",17);
	}
	
	private void grinCommand62(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",16);	 
	}
	
	private void grinCommand63(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand64(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",18);
	}
	
	private void grinCommand65(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",17);	 
	}
	
	private void grinCommand66(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand67(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",19);
	}
	
	private void grinCommand68(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",18);	 
	}
	
	private void grinCommand69(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	private void grinCommand70(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",20);
	}
	
	private void grinCommand71(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",19);	 
	}
	
	private void grinCommand72(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	/**
	 * Item 20 forward to 21. The 21st item is the one highlighted when returning from the color
	 * bars (GPR 4 = 5 in command 151).
	 */
	private void grinCommand73(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",21);
	}
	
	private void grinCommand74(Show show) {  
		manager.UDF_SelectPrevItem("MM_Chapters",20);	 
	}
	
	private void grinCommand75(Show show) { 
		manager.activateSegment("S:MM_Chapters.animate3");	
	}
	
	/**
	 * Item 21 forward wraps to item 1, closing the loop that command 14 opens from the other side.
	 */
	private void grinCommand76(Show show) {  
		manager.UDF_SelectNextItem("MM_Chapters",1);
	}
	
	/**
	 * Commands 77 to 96 start the movie at marks 0 to 19, one per chapter button; for example, 77
	 * uses mark 0 and 96 uses mark 19. GPR 10 = 1 makes commands 151 and 368 skip the main-menu
	 * branch and return to the chapter menu. GPR 4 = 0 clears any extras return value.
	 */
	private void grinCommand77(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		// The mark number is the command's position in the run. Command 78 is the second and uses
		// mark 1.
		manager.setStartPlayMark(0);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand78(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(1);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand79(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(2);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand80(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(3);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand81(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(4);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand82(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(5);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand83(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(6);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand84(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(7);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand85(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(8);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand86(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(9);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand87(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(10);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand88(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(11);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand89(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(12);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	/**
	 * Mark 13 from the 14th chapter button. The pattern of GPR writes, save-state and play segment
	 * matches the rest of the run.
	 */
	private void grinCommand90(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(13);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand91(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(14);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand92(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(15);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand93(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(16);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand94(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(17);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand95(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(18);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	private void grinCommand96(Show show) {  
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.allowSaveState(true);
		manager.setStartPlayMark(19);	
		manager.activateSegment("S:MV_Movie.play_movie");
	}
	
	/**
	 * Plays the color bars segment from the main menu. UDV_cbarsFrom = 0 marks that it was not
	 * started from the popup, which command 293 tests when leaving playlist 7. GPR 4 = 5 makes
	 * commands 151 and 368 return to the chapter menu with button 21.
	 */
	private void grinCommand97(Show show) {  
		manager.UDV_cbarsFrom=0;
		manager.setGPR(4,5);
		manager.allowSaveState(true);
		manager.setStartPlayMark(0);	
		manager.activateSegment("S:MV_Color_Bars.play_movie");
	}
	
	/**
	 * Leaves the commentary page through its animate3 segment; command 99 does the same.
	 */
	private void grinCommand98(Show show) { 
		manager.activateSegment("S:MM_Commentary.animate3");	
	}
	
	private void grinCommand99(Show show) { 
		manager.activateSegment("S:MM_Commentary.animate3");	
	}
	
	/**
	 * Commentary on. It restores the audio stream remembered in GPR 1: stream 2 when GPR 1 is 2,
	 * otherwise stream 1. For example, GPR 1 = 2 selects stream 2, and GPR 1 = 0 or 1 selects
	 * stream 1. Either way the on button stays highlighted.
	 */
	private void grinCommand100(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
	
		if ((notHandled != 0) && (manager.getGPR(1) == 2) ) {notHandled--;
			manager.selectAudioStream( 3, 2,currentPlaylist == 3);
			manager.activateButtonEx("H:MM_Commentary.Handler", "on", false);
}

		if ((notHandled != 0) ) {notHandled--;
			manager.selectAudioStream( 3, 1,currentPlaylist == 3);
			manager.activateButtonEx("H:MM_Commentary.Handler", "on", false);
}
	}
	
	/**
	 * Commentary off selects stream 3 and leaves GPR 1 unchanged, so command 100 can later bring
	 * back stream 1 or 2.
	 */
	private void grinCommand101(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 3,currentPlaylist == 3);
		manager.activateButtonEx("H:MM_Commentary.Handler", "off", false);	
	}
	
	/**
	 * Leaves the supplements page; commands 104 and 106 do the same.
	 */
	private void grinCommand102(Show show) { 
		manager.activateSegment("S:MM_Supplements.animate3");	
	}
	
	/**
	 * Opens the first supplement page with its button 1 highlighted. Command 107 repeats this
	 * body.
	 */
	private void grinCommand103(Show show) { 
		manager.activateButtonEx("H:MM_Supplement_1.Handler", "1", false);
		manager.activateSegment("S:MM_Supplement_1.animate1");	
	}
	
	private void grinCommand104(Show show) { 
		manager.activateSegment("S:MM_Supplements.animate3");	
	}
	
	/**
	 * Opens the second supplement page with its button 1 highlighted. Command 108 repeats this
	 * body.
	 */
	private void grinCommand105(Show show) { 
		manager.activateButtonEx("H:MM_Supplement_2.Handler", "1", false);
		manager.activateSegment("S:MM_Supplement_2.animate1");	
	}
	
	private void grinCommand106(Show show) { 
		manager.activateSegment("S:MM_Supplements.animate3");	
	}
	
	private void grinCommand107(Show show) { 
		manager.activateButtonEx("H:MM_Supplement_1.Handler", "1", false);
		manager.activateSegment("S:MM_Supplement_1.animate1");	
	}
	
	private void grinCommand108(Show show) { 
		manager.activateButtonEx("H:MM_Supplement_2.Handler", "1", false);
		manager.activateSegment("S:MM_Supplement_2.animate1");	
	}
	
	/**
	 * Plays the trailer segment from the main menu. GPR 4 = 13 makes commands 151 and 368 return
	 * to the supplements page with button 3 highlighted.
	 */
	private void grinCommand109(Show show) {  
		manager.UDV_cbarsFrom=0;
		manager.setGPR(4,13);
		manager.allowSaveState(true);
		manager.setStartPlayMark(0);	
		manager.activateSegment("S:MV_Trailer.play_movie");
	}
	
	private void grinCommand110(Show show) { 
		manager.activateSegment("S:MM_Supplement_1.animate3");	
	}
	
	/**
	 * Plays the MV_Ross segment from the main menu. GPR 4 = 11 makes the return path reopen
	 * MM_Supplement_1.
	 */
	private void grinCommand111(Show show) {  
		manager.UDV_cbarsFrom=0;
		manager.setGPR(4,11);
		manager.allowSaveState(true);
		manager.setStartPlayMark(0);	
		manager.activateSegment("S:MV_Ross.play_movie");
	}
	
	private void grinCommand112(Show show) { 
		manager.activateSegment("S:MM_Supplement_2.animate3");	
	}
	
	/**
	 * Plays the MV_Lumet segment from the main menu. GPR 4 = 12 makes the return path reopen
	 * MM_Supplement_2.
	 */
	private void grinCommand113(Show show) {  
		manager.UDV_cbarsFrom=0;
		manager.setGPR(4,12);
		manager.allowSaveState(true);
		manager.setStartPlayMark(0);	
		manager.activateSegment("S:MV_Lumet.play_movie");
	}
	
	/**
	 * Leaves setup through animate3; command 116 repeats it.
	 */
	private void grinCommand114(Show show) { 
		manager.activateSegment("S:MM_Setup.animate3");	
	}
	
	/**
	 * Chooses which of three audio pages to open from the stored audio stream for playlist 3.
	 * Stream 3 opens Audio_3, stream 2 opens Audio_2, and anything else, including 1, opens
	 * Audio_1 with audio2 highlighted.
	 */
	private void grinCommand115(Show show) {  
		int notHandled=1;
		int currentAudio=manager.getAudioID(3, true);
	
		if ((notHandled != 0) && (currentAudio == 3) ) {notHandled--;
			manager.activateButtonEx("H:MM_Audio_3.Handler", "audio1", false);
			manager.activateSegment("S:MM_Audio_3.animate1");
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.activateButtonEx("H:MM_Audio_2.Handler", "audio1", false);
			manager.activateSegment("S:MM_Audio_2.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Audio_1.Handler", "audio2", false);
			manager.activateSegment("S:MM_Audio_1.animate1");
}
	}
	
	private void grinCommand116(Show show) { 
		manager.activateSegment("S:MM_Setup.animate3");	
	}
	
	/**
	 * Opens the SDH page. Stored subtitle 1 for playlist 3 highlights off; any other value
	 * highlights on.
	 */
	private void grinCommand117(Show show) {  
		int notHandled=1;
		int currentSub=manager.getSubID(3, true);
	
		if ((notHandled != 0) && (currentSub == 1) ) {notHandled--;
			manager.activateButtonEx("H:MM_SDH.Handler", "off", false);
			manager.activateSegment("S:MM_SDH.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_SDH.Handler", "on", false);
			manager.activateSegment("S:MM_SDH.animate1");
}
	}
	
	/**
	 * Same three-way audio page choice as command 115.
	 */
	private void grinCommand118(Show show) {  
		int notHandled=1;
		int currentAudio=manager.getAudioID(3, true);
	
		if ((notHandled != 0) && (currentAudio == 3) ) {notHandled--;
			manager.activateButtonEx("H:MM_Audio_3.Handler", "audio1", false);
			manager.activateSegment("S:MM_Audio_3.animate1");
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.activateButtonEx("H:MM_Audio_2.Handler", "audio1", false);
			manager.activateSegment("S:MM_Audio_2.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Audio_1.Handler", "audio2", false);
			manager.activateSegment("S:MM_Audio_1.animate1");
}
	}
	
	/**
	 * Same SDH decision as command 117.
	 */
	private void grinCommand119(Show show) {  
		int notHandled=1;
		int currentSub=manager.getSubID(3, true);
	
		if ((notHandled != 0) && (currentSub == 1) ) {notHandled--;
			manager.activateButtonEx("H:MM_SDH.Handler", "off", false);
			manager.activateSegment("S:MM_SDH.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_SDH.Handler", "on", false);
			manager.activateSegment("S:MM_SDH.animate1");
}
	}
	
	/**
	 * Leaves the Audio_1 page; command 121 is identical.
	 */
	private void grinCommand120(Show show) { 
		manager.activateSegment("S:MM_Audio_1.animate3");	
	}
	
	private void grinCommand121(Show show) { 
		manager.activateSegment("S:MM_Audio_1.animate3");	
	}
	
	/**
	 * Switches to audio stream 2 and records 2 in GPR 1, so commentary-on (command 100) restores
	 * this stream later. It then shows the Audio_2 page.
	 */
	private void grinCommand122(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 2,currentPlaylist == 3);
		manager.setGPR(1,2);
		manager.activateButtonEx("H:MM_Audio_2.Handler", "audio1", false);
		manager.activateSegment("S:MM_Audio_2.show_menu");
	}
	
	/**
	 * Stream 3 is selected but GPR 1 is left alone. Only streams 1 and 2 are remembered there.
	 */
	private void grinCommand123(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 3,currentPlaylist == 3);
		manager.activateButtonEx("H:MM_Audio_3.Handler", "audio1", false);
		manager.activateSegment("S:MM_Audio_3.show_menu");	
	}
	
	private void grinCommand124(Show show) { 
		manager.activateSegment("S:MM_Audio_2.animate3");	
	}
	
	private void grinCommand125(Show show) { 
		manager.activateSegment("S:MM_Audio_2.animate3");	
	}
	
	/**
	 * Switches to stream 1 and records 1 in GPR 1, then shows Audio_1 with audio2 highlighted.
	 */
	private void grinCommand126(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 1,currentPlaylist == 3);
		manager.setGPR(1,1);
		manager.activateButtonEx("H:MM_Audio_1.Handler", "audio2", false);
		manager.activateSegment("S:MM_Audio_1.show_menu");	
	}
	
	private void grinCommand127(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 3,currentPlaylist == 3);
		manager.activateButtonEx("H:MM_Audio_3.Handler", "audio1", false);
		manager.activateSegment("S:MM_Audio_3.show_menu");	
	}
	
	private void grinCommand128(Show show) { 
		manager.activateSegment("S:MM_Audio_3.animate3");	
	}
	
	private void grinCommand129(Show show) { 
		manager.activateSegment("S:MM_Audio_3.animate3");	
	}
	
	/**
	 * Same body as command 126, reached from the Audio_3 page instead of Audio_2.
	 */
	private void grinCommand130(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 1,currentPlaylist == 3);
		manager.setGPR(1,1);
		manager.activateButtonEx("H:MM_Audio_1.Handler", "audio2", false);
		manager.activateSegment("S:MM_Audio_1.show_menu");	
	}
	
	/**
	 * Same body as command 122, reached from the Audio_3 page.
	 */
	private void grinCommand131(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 2,currentPlaylist == 3);
		manager.setGPR(1,2);
		manager.activateButtonEx("H:MM_Audio_2.Handler", "audio1", false);
		manager.activateSegment("S:MM_Audio_2.show_menu");
	}
	
	/**
	 * Leaves the SDH page; command 133 repeats it.
	 */
	private void grinCommand132(Show show) { 
		manager.activateSegment("S:MM_SDH.animate3");	
	}
	
	private void grinCommand133(Show show) { 
		manager.activateSegment("S:MM_SDH.animate3");	
	}
	
	/**
	 * Commands 134 and 135 select subtitle 1 for playlist 3. They differ only in the third
	 * argument, false here and true there, and in which button is highlighted afterward.
	 */
	private void grinCommand134(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectSubtitleStream( 3, 1, false,currentPlaylist == 3);
		manager.activateButtonEx("H:MM_SDH.Handler", "on", false);	
	}
	
	private void grinCommand135(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectSubtitleStream( 3, 1, true,currentPlaylist == 3);
		manager.activateButtonEx("H:MM_SDH.Handler", "off", false);	
	}
	
	/**
	 * Closes the popup after syncing GPR 1 with the audio in use. Audio 1 or 2 is stored in GPR 1;
	 * any other stream leaves GPR 1 unchanged. Commands 137, 139, 141, 143 and 145 have the same
	 * body.
	 */
	private void grinCommand136(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		// While playlist 3 plays, the live audio ID is read. Otherwise the stored ID for playlist
		// 3 is used, so the choice also works from other playlists.
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.Close_Popup();
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.Close_Popup();
}

		if ((notHandled != 0) ) {notHandled--;
			manager.Close_Popup();
}

	}
	
	private void grinCommand137(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.Close_Popup();
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.Close_Popup();
}

		if ((notHandled != 0) ) {notHandled--;
			manager.Close_Popup();
}

	}
	
	/**
	 * Opens the popup chapter list with its animate5 segment.
	 */
	private void grinCommand138(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate5");	
	}
	
	private void grinCommand139(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.Close_Popup();
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.Close_Popup();
}

		if ((notHandled != 0) ) {notHandled--;
			manager.Close_Popup();
}

	}
	
	/**
	 * Popup version of the commentary page. Audio 3 highlights off, and anything else highlights
	 * on. The audio value comes from the live stream when playlist 3 is playing.
	 */
	private void grinCommand140(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 3) ) {notHandled--;
			manager.activateButtonEx("H:PM_Commentary.Handler", "off", false);
			manager.activateSegment("S:PM_Commentary.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_Commentary.Handler", "on", false);
			manager.activateSegment("S:PM_Commentary.animate1");
}
	}
	
	private void grinCommand141(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.Close_Popup();
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.Close_Popup();
}

		if ((notHandled != 0) ) {notHandled--;
			manager.Close_Popup();
}

	}
	
	/**
	 * Opens the popup supplements page with button 1 highlighted.
	 */
	private void grinCommand142(Show show) { 
		manager.activateButtonEx("H:PM_Supplements.Handler", "1", false);
		manager.activateSegment("S:PM_Supplements.animate1");	
	}
	
	private void grinCommand143(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.Close_Popup();
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.Close_Popup();
}

		if ((notHandled != 0) ) {notHandled--;
			manager.Close_Popup();
}

	}
	
	/**
	 * Opens the popup setup page with the audio button highlighted.
	 */
	private void grinCommand144(Show show) { 
		manager.activateButtonEx("H:PM_Setup.Handler", "audio", false);
		manager.activateSegment("S:PM_Setup.animate1");	
	}
	
	private void grinCommand145(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.Close_Popup();
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.Close_Popup();
}

		if ((notHandled != 0) ) {notHandled--;
			manager.Close_Popup();
}

	}
	
	/**
	 * Resume from the popup. Streams and media state are saved first, while the current playback
	 * is still active. GPR 10 and GPR 4 are cleared so a later return lands on the main menu, and
	 * the popup closes.
	 */
	private void grinCommand146(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,0);
		manager.setGPR(4,0);
		manager.Close_Popup();
		// Playback restarts only if playlist 3 is not already playing. When it is, closing the
		// popup is all this command does.
		if (!manager.isPlaylist(3)) {

			manager.allowSaveState(true);
			manager.resumeVideoAt( 3);
			 
	}
	}
	
	/**
	 * Same as command 138.
	 */
	private void grinCommand147(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate5");	
	}
	
	/**
	 * Same decision as command 140, with the variable named for commentary.
	 */
	private void grinCommand148(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentComm;
	
		if ((currentPlaylist == 3)) { 
			currentComm=manager.getCurrentAudioID();
}
		else { 
			currentComm=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentComm == 3) ) { notHandled--;
			manager.activateButtonEx("H:PM_Commentary.Handler", "off", false);
			manager.activateSegment("S:PM_Commentary.animate1");
}

		if ((notHandled != 0) ) { notHandled--;
			manager.activateButtonEx("H:PM_Commentary.Handler", "on", false);
			manager.activateSegment("S:PM_Commentary.animate1");
}
	}
	
	private void grinCommand149(Show show) { 
		manager.activateButtonEx("H:PM_Supplements.Handler", "1", false);
		manager.activateSegment("S:PM_Supplements.animate1");	
	}
	
	private void grinCommand150(Show show) { 
		manager.activateButtonEx("H:PM_Setup.Handler", "audio", false);
		manager.activateSegment("S:PM_Setup.animate1");	
	}
	
	/**
	 * Returns from playback to the right top-level menu. It saves streams and state, points the
	 * chapter list at the current chapter, then chooses a page by priority. GPR 4 is checked first
	 * (5, 13, 12, 11), then GPR 10 = 0 for the main menu. Otherwise the chapter menu opens with
	 * the playing chapter highlighted.
	 */
	private void grinCommand151(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		int notHandled=1;
		// Clamps the list start into 1..UDV_itemsCount. For example, chapter 0 becomes 1. The
		// upper clamp runs second, so it wins if UDV_itemsCount is below 1, and a count of 0 would
		// leave 0.
		manager.UDV_firstItem=manager.getChapter(3);
		if (manager.UDV_firstItem < 1) manager.UDV_firstItem = 1;
		if (manager.UDV_firstItem > manager.UDV_itemsCount) manager.UDV_firstItem = manager.UDV_itemsCount;
		// The scene list is refreshed before any branch activates a button, so the highlighted
		// button matches the list just built.
		manager.UDF_UpdateScenesList("MM_Chapters");
	
		// GPR 4 = 5 is set by the color-bars commands 97 and 235. This branch clears it and
		// highlights chapter button 21.
		if ((notHandled != 0) && (manager.getGPR(4) == 5) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Chapters.Handler", "21", false);
			// Scaling is undone before switching to the full-screen menu, but only if scaleON says
			// it is active.
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		// GPR 4 = 13 comes from the trailer commands 109 and 247. It returns to the supplements
		// page with button 3 highlighted.
		if ((notHandled != 0) && (manager.getGPR(4) == 13) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplements.Handler", "3", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Supplements.show_menu", 2);
			manager.activateSegment("S:MM_Supplements.show_menu.first_run");
}

		// GPR 4 = 12 (commands 113 and 251) reopens MM_Supplement_2. GPR 4 = 11 (commands 111 and
		// 249) reopens MM_Supplement_1 in the next branch.
		if ((notHandled != 0) && (manager.getGPR(4) == 12) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplement_2.Handler", "1", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Supplement_2.show_menu", 2);
			manager.activateSegment("S:MM_Supplement_2.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(4) == 11) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplement_1.Handler", "1", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Supplement_1.show_menu", 2);
			manager.activateSegment("S:MM_Supplement_1.show_menu.first_run");
}

		// GPR 10 = 0, set by the main-menu play and resume commands, returns to the main menu. The
		// chapter branches below only run when GPR 10 is nonzero.
		if ((notHandled != 0) && (manager.getGPR(10) == 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Main.Handler", "movie", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Main.animate1", 2);
			manager.activateSegment("S:MM_Main.show_menu.first_run");
}

		// Chapters 2 to 19 highlight the button with the same number. Chapters 20 and 21 share
		// button 20, and any other value, such as 1 or 0, falls to button 1. For example, chapter
		// 7 highlights 7, and chapter 21 highlights 20.
		int movieChapter=manager.getChapter(3);
	
		if ((notHandled != 0) && (movieChapter == 2) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "2", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 3) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "3", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 4) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "4", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 5) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "5", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 6) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "6", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 7) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "7", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 8) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "8", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 9) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "9", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 10) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "10", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 11) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "11", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 12) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "12", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 13) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "13", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 14) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "14", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 15) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "15", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 16) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "16", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 17) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "17", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 18) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "18", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 19) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "19", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		// Chapters 20 and 21 both map to button 20, so no chapter button beyond 20 is picked from
		// the playing chapter. Button 21 is reached only through GPR 4 = 5.
		if ((notHandled != 0) && ((movieChapter == 20)|| (movieChapter == 21))) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "20", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		// Default: chapter 1, or any chapter value not matched above.
		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "1", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}
	}
	
	/**
	 * Popup chapter navigation uses the same triples as commands 14 to 76, for items 1 to 21 with
	 * wrap-around. Here item 1 goes back to 21, and command 214 sends 21 forward to 1.
	 */
	private void grinCommand152(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",21);	 
	}
	
	/**
	 * Middle step of each popup triple: the same animate3 segment whatever the item.
	 */
	private void grinCommand153(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	/**
	 * Next from item 1 names 2. Each popup next step names n+1 until the wrap in command 214.
	 */
	private void grinCommand154(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",2);
	}
	
	private void grinCommand155(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",1);	 
	}
	
	private void grinCommand156(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand157(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",3);
	}
	
	private void grinCommand158(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",2);	 
	}
	
	private void grinCommand159(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand160(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",4);
	}
	
	private void grinCommand161(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",3);	 
	}
	
	private void grinCommand162(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand163(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",5);
	}
	
	private void grinCommand164(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",4);	 
	}
	
	private void grinCommand165(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand166(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",6);
	}
	
	private void grinCommand167(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",5);	 
	}
	
	private void grinCommand168(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand169(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",7);
	}
	
	private void grinCommand170(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",6);	 
	}
	
	private void grinCommand171(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand172(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",8);
	}
	
	private void grinCommand173(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",7);	 
	}
	
	private void grinCommand174(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand175(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",9);
	}
	
	private void grinCommand176(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",8);	 
	}
	
	private void grinCommand177(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	/**
	 * Popup item 10 forward to 11.
	 */
	private void grinCommand178(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",10);
	}
	
	private void grinCommand179(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",9);	 
	}
	
	private void grinCommand180(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand181(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",11);
	}
	
	private void grinCommand182(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",10);	 
	}
	
	private void grinCommand183(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand184(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",12);
	}
	
	private void grinCommand185(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",11);	 
	}
	
	private void grinCommand186(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand187(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",13);
	}
	
	private void grinCommand188(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",12);	 
	}
	
	private void grinCommand189(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand190(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",14);
	}
	
	private void grinCommand191(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",13);	 
	}
	
	private void grinCommand192(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand193(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",15);
	}
	
	private void grinCommand194(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",14);	 
	}
	
	private void grinCommand195(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand196(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",16);
	}
	
	private void grinCommand197(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",15);	 
	}
	
	private void grinCommand198(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand199(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",17);
	}
	
	private void grinCommand200(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",16);	 
	}
	
	private void grinCommand201(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand202(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",18);
	}
	
	private void grinCommand203(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",17);	 
	}
	
	private void grinCommand204(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand205(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",19);
	}
	
	private void grinCommand206(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",18);	 
	}
	
	private void grinCommand207(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	/**
	 * Popup item 19 forward to 20.
	 */
	private void grinCommand208(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",20);
	}
	
	private void grinCommand209(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",19);	 
	}
	
	private void grinCommand210(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	private void grinCommand211(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",21);
	}
	
	private void grinCommand212(Show show) {  
		manager.UDF_SelectPrevItem("PM_Chapters",20);	 
	}
	
	private void grinCommand213(Show show) { 
		manager.activateSegment("S:PM_Chapters.animate3");	
	}
	
	/**
	 * Popup item 21 wraps to item 1.
	 */
	private void grinCommand214(Show show) {  
		manager.UDF_SelectNextItem("PM_Chapters",1);
	}
	
	/**
	 * Commands 215 to 234 jump playlist 3 to chapter indexes 0 to 19 from the popup. For example,
	 * 215 uses 0 and 234 uses 19. Streams and state are saved before the popup closes and playback
	 * switches. GPR 10 = 1 sends a later menu return to the chapter menu.
	 */
	private void grinCommand215(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		// startVideo takes the playlist first, then the index; all of 215 to 234 use playlist 3.
		manager.startVideo( 3, 0);
	}
	
	private void grinCommand216(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 1);
	}
	
	private void grinCommand217(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 2);
	}
	
	private void grinCommand218(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 3);
	}
	
	private void grinCommand219(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 4);
	}
	
	private void grinCommand220(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 5);
	}
	
	private void grinCommand221(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 6);
	}
	
	private void grinCommand222(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 7);
	}
	
	private void grinCommand223(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 8);
	}
	
	private void grinCommand224(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 9);
	}
	
	/**
	 * Index 10 from the 11th popup chapter button.
	 */
	private void grinCommand225(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 10);
	}
	
	private void grinCommand226(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 11);
	}
	
	private void grinCommand227(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 12);
	}
	
	private void grinCommand228(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 13);
	}
	
	private void grinCommand229(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 14);
	}
	
	private void grinCommand230(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 15);
	}
	
	private void grinCommand231(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 16);
	}
	
	private void grinCommand232(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 17);
	}
	
	private void grinCommand233(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 18);
	}
	
	private void grinCommand234(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.setGPR(10,1);
		manager.setGPR(4,0);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 3, 19);
	}
	
	/**
	 * Plays the color bars (playlist 7) from the popup. UDV_cbarsFrom = 1 makes command 293 resume
	 * the movie when the popup key is pressed during playlist 7, rather than opening the chapter
	 * menu. GPR 4 = 5 is still set for the menu-return path.
	 */
	private void grinCommand235(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.UDV_cbarsFrom=1;
		manager.setGPR(4,5);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 7, 0);
	}
	
	/**
	 * Leaves the popup commentary page; command 237 repeats it.
	 */
	private void grinCommand236(Show show) { 
		manager.activateSegment("S:PM_Commentary.animate3");	
	}
	
	private void grinCommand237(Show show) { 
		manager.activateSegment("S:PM_Commentary.animate3");	
	}
	
	/**
	 * Popup commentary on. It restores stream 2 when GPR 1 is 2 and stream 1 otherwise, as command
	 * 100 does for the main menu.
	 */
	private void grinCommand238(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
	
		if ((notHandled != 0) && (manager.getGPR(1) == 2) ) {notHandled--;
			manager.selectAudioStream( 3, 2,currentPlaylist == 3);
			manager.activateButtonEx("H:PM_Commentary.Handler", "on", false);
}

		if ((notHandled != 0) ) {notHandled--;
			manager.selectAudioStream( 3, 1,currentPlaylist == 3);
			manager.activateButtonEx("H:PM_Commentary.Handler", "on", false);
}
	}
	
	/**
	 * Popup commentary off. It selects stream 3 and leaves GPR 1 unchanged for a later restore.
	 */
	private void grinCommand239(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 3,currentPlaylist == 3);
		manager.activateButtonEx("H:PM_Commentary.Handler", "off", false);	
	}
	
	/**
	 * Leaves the popup supplements page; commands 242 and 244 do the same.
	 */
	private void grinCommand240(Show show) { 
		manager.activateSegment("S:PM_Supplements.animate3");	
	}
	
	private void grinCommand241(Show show) { 
		manager.activateButtonEx("H:PM_Supplement_1.Handler", "1", false);
		manager.activateSegment("S:PM_Supplement_1.animate1");	
	}
	
	private void grinCommand242(Show show) { 
		manager.activateSegment("S:PM_Supplements.animate3");	
	}
	
	private void grinCommand243(Show show) { 
		manager.activateButtonEx("H:PM_Supplement_2.Handler", "1", false);
		manager.activateSegment("S:PM_Supplement_2.animate1");	
	}
	
	private void grinCommand244(Show show) { 
		manager.activateSegment("S:PM_Supplements.animate3");	
	}
	
	private void grinCommand245(Show show) { 
		manager.activateButtonEx("H:PM_Supplement_1.Handler", "1", false);
		manager.activateSegment("S:PM_Supplement_1.animate1");	
	}
	
	private void grinCommand246(Show show) { 
		manager.activateButtonEx("H:PM_Supplement_2.Handler", "1", false);
		manager.activateSegment("S:PM_Supplement_2.animate1");	
	}
	
	/**
	 * Plays the trailer (playlist 6) from the popup. UDV_cbarsFrom = 1 and GPR 4 = 13 are set
	 * before the popup closes.
	 */
	private void grinCommand247(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.UDV_cbarsFrom=1;
		manager.setGPR(4,13);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 6, 0);
	}
	
	private void grinCommand248(Show show) { 
		manager.activateSegment("S:PM_Supplement_1.animate3");	
	}
	
	/**
	 * Starts playlist 4 from the popup with GPR 4 = 11, the value that returns to the first
	 * supplement page.
	 */
	private void grinCommand249(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.UDV_cbarsFrom=1;
		manager.setGPR(4,11);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 4, 0);
	}
	
	private void grinCommand250(Show show) { 
		manager.activateSegment("S:PM_Supplement_2.animate3");	
	}
	
	/**
	 * Starts playlist 5 from the popup with GPR 4 = 12, the value that returns to the second
	 * supplement page.
	 */
	private void grinCommand251(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		manager.UDV_cbarsFrom=1;
		manager.setGPR(4,12);
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.startVideo( 5, 0);
	}
	
	private void grinCommand252(Show show) { 
		manager.activateSegment("S:PM_Setup.animate3");	
	}
	
	/**
	 * Popup audio page choice. Audio 3 opens PM_Audio_3, audio 2 opens PM_Audio_2, and any other
	 * value opens PM_Audio_1. The audio value is live when playlist 3 is playing and stored
	 * otherwise.
	 */
	private void grinCommand253(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 3) ) {notHandled--;
			manager.activateButtonEx("H:PM_Audio_3.Handler", "audio1", false);
			manager.activateSegment("S:PM_Audio_3.animate1");
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.activateButtonEx("H:PM_Audio_2.Handler", "audio1", false);
			manager.activateSegment("S:PM_Audio_2.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_Audio_1.Handler", "audio2", false);
			manager.activateSegment("S:PM_Audio_1.animate1");
}
	}
	
	private void grinCommand254(Show show) { 
		manager.activateSegment("S:PM_Setup.animate3");	
	}
	
	/**
	 * Popup SDH page. Subtitle 1 highlights off, and anything else highlights on. The subtitle ID
	 * is live during playlist 3 and stored otherwise.
	 */
	private void grinCommand255(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentSub;
	
		if ((currentPlaylist == 3)) { 
			currentSub=manager.getCurrentSubID();
}
		else { 
			currentSub=manager.getSubID(3, true);
}
	
		if ((notHandled != 0) && (currentSub == 1) ) {notHandled--;
			manager.activateButtonEx("H:PM_SDH.Handler", "off", false);
			manager.activateSegment("S:PM_SDH.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_SDH.Handler", "on", false);
			manager.activateSegment("S:PM_SDH.animate1");
}
	}
	
	/**
	 * Same choice as command 253.
	 */
	private void grinCommand256(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 3) ) {notHandled--;
			manager.activateButtonEx("H:PM_Audio_3.Handler", "audio1", false);
			manager.activateSegment("S:PM_Audio_3.animate1");
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.activateButtonEx("H:PM_Audio_2.Handler", "audio1", false);
			manager.activateSegment("S:PM_Audio_2.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_Audio_1.Handler", "audio2", false);
			manager.activateSegment("S:PM_Audio_1.animate1");
}
	}
	
	/**
	 * Same choice as command 255.
	 */
	private void grinCommand257(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		int currentSub;
	
		if ((currentPlaylist == 3)) { 
			currentSub=manager.getCurrentSubID();
}
		else { 
			currentSub=manager.getSubID(3, true);
}
	
		if ((notHandled != 0) && (currentSub == 1) ) {notHandled--;
			manager.activateButtonEx("H:PM_SDH.Handler", "off", false);
			manager.activateSegment("S:PM_SDH.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_SDH.Handler", "on", false);
			manager.activateSegment("S:PM_SDH.animate1");
}
	}
	
	private void grinCommand258(Show show) { 
		manager.activateSegment("S:PM_Audio_1.animate3");	
	}
	
	private void grinCommand259(Show show) { 
		manager.activateSegment("S:PM_Audio_1.animate3");	
	}
	
	/**
	 * Popup switch to audio 2. It records 2 in GPR 1 so a later commentary-on can restore it.
	 */
	private void grinCommand260(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 2,currentPlaylist == 3);
		manager.setGPR(1,2);
		manager.activateButtonEx("H:PM_Audio_2.Handler", "audio1", false);
		manager.activateSegment("S:PM_Audio_2.show_menu");
	}
	
	/**
	 * Popup switch to audio 3. GPR 1 is not touched.
	 */
	private void grinCommand261(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 3,currentPlaylist == 3);
		manager.activateButtonEx("H:PM_Audio_3.Handler", "audio1", false);
		manager.activateSegment("S:PM_Audio_3.show_menu");	
	}
	
	private void grinCommand262(Show show) { 
		manager.activateSegment("S:PM_Audio_2.animate3");	
	}
	
	private void grinCommand263(Show show) { 
		manager.activateSegment("S:PM_Audio_2.animate3");	
	}
	
	/**
	 * Popup switch to audio 1. It records 1 in GPR 1.
	 */
	private void grinCommand264(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 1,currentPlaylist == 3);
		manager.setGPR(1,1);
		manager.activateButtonEx("H:PM_Audio_1.Handler", "audio2", false);
		manager.activateSegment("S:PM_Audio_1.show_menu");	
	}
	
	private void grinCommand265(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 3,currentPlaylist == 3);
		manager.activateButtonEx("H:PM_Audio_3.Handler", "audio1", false);
		manager.activateSegment("S:PM_Audio_3.show_menu");	
	}
	
	private void grinCommand266(Show show) { 
		manager.activateSegment("S:PM_Audio_3.animate3");	
	}
	
	private void grinCommand267(Show show) { 
		manager.activateSegment("S:PM_Audio_3.animate3");	
	}
	
	private void grinCommand268(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 1,currentPlaylist == 3);
		manager.setGPR(1,1);
		manager.activateButtonEx("H:PM_Audio_1.Handler", "audio2", false);
		manager.activateSegment("S:PM_Audio_1.show_menu");	
	}
	
	private void grinCommand269(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectAudioStream( 3, 2,currentPlaylist == 3);
		manager.setGPR(1,2);
		manager.activateButtonEx("H:PM_Audio_2.Handler", "audio1", false);
		manager.activateSegment("S:PM_Audio_2.show_menu");
	}
	
	private void grinCommand270(Show show) { 
		manager.activateSegment("S:PM_SDH.animate3");	
	}
	
	private void grinCommand271(Show show) { 
		manager.activateSegment("S:PM_SDH.animate3");	
	}
	
	/**
	 * Popup subtitle on and off, mirroring commands 134 and 135. Only the third argument and the
	 * highlighted button differ between 272 and 273.
	 */
	private void grinCommand272(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectSubtitleStream( 3, 1, false,currentPlaylist == 3);
		manager.activateButtonEx("H:PM_SDH.Handler", "on", false);	
	}
	
	private void grinCommand273(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.selectSubtitleStream( 3, 1, true,currentPlaylist == 3);
		manager.activateButtonEx("H:PM_SDH.Handler", "off", false);	
	}
	
	/**
	 * Restarts the manager's tick count with no other effect.
	 */
	private void grinCommand274(Show show) { 
		manager.resetTicks();	 	 
	}
	
	/**
	 * Commands 275 to 279 play playlists 3 to 7 in order, with state saving enabled first.
	 */
	private void grinCommand275(Show show) { 
		manager.allowSaveState(true);
		manager.playVideo( 3);	 	 
	}
	
	private void grinCommand276(Show show) { 
		manager.allowSaveState(true);
		manager.playVideo( 4);	 	 
	}
	
	private void grinCommand277(Show show) { 
		manager.allowSaveState(true);
		manager.playVideo( 5);	 	 
	}
	
	private void grinCommand278(Show show) { 
		manager.allowSaveState(true);
		manager.playVideo( 6);	 	 
	}
	
	private void grinCommand279(Show show) { 
		manager.allowSaveState(true);
		manager.playVideo( 7);	 	 
	}
	
	/**
	 * Commands 280 to 290 each just close the popup.
	 */
	private void grinCommand280(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand281(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand282(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand283(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand284(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand285(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand286(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand287(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand288(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand289(Show show) { 
		manager.Close_Popup();
	}
	
	private void grinCommand290(Show show) { 
		manager.Close_Popup();
	}
	
	/**
	 * Closes the chapter-jump popup through its own animation instead of Close_Popup. Ticks are
	 * reset and any scaling is undone first.
	 */
	private void grinCommand291(Show show) {  
		manager.resetTicks();
		if (manager.scaleON){manager.scaleBack();}
		manager.activateSegment("S:PM_Jump_Chapter.ClosePopup.animate");
	}
	
	private void grinCommand292(Show show) { 
		manager.Close_Popup();
	}
	
	/**
	 * Popup key while video plays. It saves streams and state, resets ticks, and branches on the
	 * playing playlist: 3 syncs GPR 1 and opens the popup, 4 to 6 just open it, and 7 leaves the
	 * color bars. Other playlists do nothing beyond the saves and the tick reset.
	 */
	private void grinCommand293(Show show) {  
		manager.Store_Streams();
		manager.saveMediaState();
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();
	
		
		switch (currentPlaylist) {
			case 3: {

			int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		// For playlist 3, audio 1 or 2 is copied into GPR 1 before the popup opens, so
		// commentary-on inside the popup restores the right stream.
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");
}
			break; }

			case 4: {
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");			
			break; }

			case 5: {
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");			
			break; }

			case 6: {
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");			
			break; }

			// Playlist 7 (color bars) takes one of two exits, chosen by UDV_cbarsFrom.
			case 7: {
	
		// UDV_cbarsFrom = 1 means the bars were started from the popup (command 235). The flag and
		// GPR 4 are cleared, and the movie resumes.
		if ((notHandled != 0) && (manager.UDV_cbarsFrom == 1) ) {notHandled--;
			manager.setGPR(4,0);
			manager.UDV_cbarsFrom=0;
			manager.allowSaveState(true);
			manager.setStartPlayMarkResume();	
			manager.activateSegment("S:MV_Movie.play_movie");
}

		// Otherwise the bars came from the main menu. The chapter list starts at its last item and
		// button 21 is highlighted, as in command 151 for GPR 4 = 5.
		if ((notHandled != 0) ) {notHandled--;
			manager.UDV_firstItem = manager.UDV_itemsCount;
			manager.UDF_UpdateScenesList("MM_Chapters");
			manager.activateButtonEx("H:MM_Chapters.Handler", "21", false);
			if (manager.scaleON){manager.scaleBack();}
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}
			break; }
		}

	}
	
	/**
	 * Digit keys, 1 to 9 and then 0 in commands 294 to 303. Each resets ticks, but a digit is
	 * appended to the track number only while playlist 3 plays. Other playlists ignore the digit.
	 */
	private void grinCommand294(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("1");
	}
	
	private void grinCommand295(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("2");
	}
	
	private void grinCommand296(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("3");
	}
	
	private void grinCommand297(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("4");
	}
	
	private void grinCommand298(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("5");
	}
	
	private void grinCommand299(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("6");
	}
	
	private void grinCommand300(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("7");
	}
	
	private void grinCommand301(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("8");
	}
	
	private void grinCommand302(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("9");
	}
	
	private void grinCommand303(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();	 	 
		if ( currentPlaylist == 3 ) manager.addTrackNumber("0");
	}
	
	/**
	 * Same popup branching as command 293, without saving streams or state and with no case for
	 * playlist 7. On playlist 7 or any other unlisted playlist, only ticks are reset.
	 */
	private void grinCommand304(Show show) {  
		int notHandled=1;
		int currentPlaylist=manager.getPlaylistID();
		manager.resetTicks();
	
		
		switch (currentPlaylist) {
			case 3: {

			int currentAudio;
	
		if ((currentPlaylist == 3)) { 
			currentAudio=manager.getCurrentAudioID();
}
		else { 
			currentAudio=manager.getAudioID(3, true);
}
	
		if ((notHandled != 0) && (currentAudio == 1) ) {notHandled--;
			manager.setGPR(1,1);
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");
}

		if ((notHandled != 0) && (currentAudio == 2) ) {notHandled--;
			manager.setGPR(1,2);
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");
}
			break; }

			case 4: {
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");			
			break; }

			case 5: {
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");			
			break; }

			case 6: {
			manager.activateButtonEx("H:PM_Popup.Handler", "movie", false);
			manager.activateSegment("S:PM_Popup.animate1");			
			break; }
		}

	}
	
	/**
	 * menuCalled is cleared before the play segment is activated. If it is still false afterward,
	 * the main menu's main segment is shown as a fallback.
	 */
	private void grinCommand305(Show show) { 
		manager.menuCalled = false;
		manager.setGPR(10,0);
		manager.allowSaveState(true);
		manager.setStartPlayMarkResume();	
		manager.activateSegment("S:MV_Movie.play_movie");
		if (!manager.menuCalled) {
			manager.activateSegment("S:MM_Main.show_menu.main");
		}
	}
	
	/**
	 * Shows the main menu with chapters highlighted, clearing GPR 10 first. It falls back to the
	 * chapter menu's main segment if menuCalled stays false.
	 */
	private void grinCommand306(Show show) { 
		manager.menuCalled = false;
		manager.setGPR(10,0);
		manager.activateButtonEx("H:MM_Main.Handler", "chapters", false);
		manager.activateSegment("S:MM_Main.show_menu");
		if (!manager.menuCalled) {
			manager.activateSegment("S:MM_Chapters.show_menu.main");
		}
	}
	
	/**
	 * Rebuilds the chapter list from item 1 and sets GPR 10 = 1 before opening the chapter menu at
	 * button 1. The same menuCalled fallback applies.
	 */
	private void grinCommand307(Show show) { 
		manager.menuCalled = false;
		manager.UDV_firstItem=1;
		manager.UDF_UpdateScenesList("MM_Chapters");
		manager.setGPR(10,1);
		manager.activateButtonEx("H:MM_Chapters.Handler", "1", false);
		manager.activateSegment("S:MM_Chapters.animate1");
		if (!manager.menuCalled) {
			manager.activateSegment("S:MM_Chapters.show_menu.main");
		}
	}
	
	/**
	 * Resumes playlist 3 from the popup after saving streams and state. Unlike command 146, it
	 * resumes regardless of the current playlist. It shows the popup's main segment if menuCalled
	 * stays false.
	 */
	private void grinCommand308(Show show) { 
		manager.Store_Streams();
		manager.saveMediaState();
		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);
		manager.resumeVideoAt( 3);
		 
		if (!manager.menuCalled) {
			manager.activateSegment("S:PM_Popup.show_menu.main");
		}
	}
	
	/**
	 * Opens the popup with chapters highlighted. If menuCalled stays false, it falls back to the
	 * popup chapter list's main segment.
	 */
	private void grinCommand309(Show show) { 
		manager.menuCalled = false;
		manager.setGPR(10,0);
		manager.activateButtonEx("H:PM_Popup.Handler", "chapters", false);
		manager.activateSegment("S:PM_Popup.show_menu");
		if (!manager.menuCalled) {
			manager.activateSegment("S:PM_Chapters.show_menu.main");
		}
	}
	
	/**
	 * Opens the popup chapter list at the current chapter. The list start comes from
	 * getCurrentChapter and is clamped into 1..UDV_itemsCount. The highlight comes from
	 * getChapter(3).
	 */
	private void grinCommand310(Show show) { 
		int currentPlaylist=manager.getPlaylistID();
		int notHandled=1;
		manager.menuCalled = false;
		manager.UDV_firstItem=manager.getCurrentChapter();
		if (manager.UDV_firstItem < 1) manager.UDV_firstItem = 1;
		if (manager.UDV_firstItem > manager.UDV_itemsCount) manager.UDV_firstItem = manager.UDV_itemsCount;
		manager.UDF_UpdateScenesList("PM_Chapters");
	
		int movieChapter=manager.getChapter(3);
	
		// A chapter button is matched only while playlist 3 plays. On any other playlist every
		// branch below fails, and the default highlights button 1.
		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 2) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "2", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 3) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "3", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 4) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "4", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 5) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "5", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 6) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "6", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 7) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "7", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 8) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "8", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 9) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "9", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 10) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "10", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 11) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "11", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 12) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "12", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 13) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "13", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 14) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "14", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 15) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "15", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 16) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "16", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 17) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "17", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 18) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "18", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) && (currentPlaylist == 3 ) && (movieChapter == 19) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "19", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		// Chapters 20 and 21 share button 20 here too, as in the main-menu return path.
		if ((notHandled != 0) && (currentPlaylist == 3 ) && ((movieChapter == 20)|| (movieChapter == 21))) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "20", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:PM_Chapters.Handler", "1", false);
			manager.activateSegment("S:PM_Chapters.animate1");
}
		// If none of the activations above set menuCalled, the popup chapter list's main segment
		// is shown.
		if (!manager.menuCalled) {
			manager.activateSegment("S:PM_Chapters.show_menu.main");
		}
	}
	
	private void grinCommand311(Show show) { 
		manager.Close_Popup();
	}
	
	/**
	 * Commands 312 to 348 alternate between enabling state saving and storing streams, with no
	 * other effect. Commands 346 and 348 also reset ticks.
	 */
	private void grinCommand312(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand313(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand314(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand315(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand316(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand317(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand318(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand319(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand320(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand321(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand322(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand323(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand324(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand325(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand326(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand327(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand328(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand329(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand330(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand331(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand332(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand333(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand334(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand335(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand336(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand337(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand338(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand339(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand340(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand341(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand342(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand343(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand344(Show show) { 
		manager.allowSaveState(true);
	}
	
	private void grinCommand345(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	/**
	 * Resets ticks before enabling state saving; command 348 has the same body.
	 */
	private void grinCommand346(Show show) {  
		manager.resetTicks();
		manager.allowSaveState(true);	 	 
	}
	
	private void grinCommand347(Show show) { 
		manager.Store_Streams();	 	 
	}
	
	private void grinCommand348(Show show) {  
		manager.resetTicks();
		manager.allowSaveState(true);	 	 
	}
	
	/**
	 * Stores streams, then updates the popup timeline from the manager's current state.
	 */
	private void grinCommand349(Show show) {  
		manager.Store_Streams();	
		manager.UpdateCurrent_PM_Timeline();	 	 
	}
	
	/**
	 * Starts playlist 1 at position 0. Commands 351 to 361 all start playlist 2 at 0.
	 */
	private void grinCommand350(Show show) { 
		manager.startVideoAt(1, 0);	 	 
	}
	
	private void grinCommand351(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand352(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand353(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand354(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand355(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand356(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand357(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand358(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand359(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand360(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	private void grinCommand361(Show show) { 
		manager.startVideoAt(2, 0);	 	 
	}
	
	/**
	 * Delegates to the manager's start-segment activation.
	 */
	private void grinCommand362(Show show) { 
		manager.activateStartSegment();
	}
	
	/**
	 * Runs the manager's cached media-end handling.
	 */
	private void grinCommand363(Show show) { 
		manager.execute_onMediaEndCached();   	 
	}
	
	/**
	 * Entry command for the whole menu. It builds and wires the manager, prepares the chapter
	 * arrays, then picks the top-menu or normal start segment. It must run before any other
	 * command, because every other command reads the static manager.
	 */
	private void grinCommand364(Show show) { 

		// true is passed through as checkTopMenu to the MediaManagement constructor.
		initializeManagement(true);
		// The MM_Chapters data is set up here, right after the manager exists, before any later
		// UDF_UpdateScenesList call on that menu.
		manager.UDF_initArrays("MM_Chapters");
		// The isTopMenuPressed result picks the initialization segment: S:InitializeTopMenu when
		// true, S:InitializeBegin otherwise.
		if(manager.isTopMenuPressed())
			manager.activateSegment("S:InitializeTopMenu");
		else
			manager.activateSegment("S:InitializeBegin");
	}
	
	/**
	 * Runs the inactivity and loaded-show setup. This needs command 364 to have created the
	 * director and manager fields.
	 */
	private void grinCommand365(Show show) { 

		initializeMenu();
	}
	
	/**
	 * Resets stored audio and subtitle choices for playlists 3, 7, 4, 5 and 6 on a normal start. A
	 * top-menu start keeps them. It then loads stored data, sound effects and streams.
	 */
	private void grinCommand366(Show show) { 
	        if (!manager.isTopMenuPressed()) {
		    manager.selectAudioSubtitleStream(3, 1, 0, false, false);
		    manager.selectAudioSubtitleStream(7, 1, 0, false, false);
		    manager.selectAudioSubtitleStream(4, 1, 0, false, false);
		    manager.selectAudioSubtitleStream(5, 1, 0, false, false);
		    manager.selectAudioSubtitleStream(6, 1, 0, false, false);
		}
		if (manager.isTopMenuPressed() || (2) == 2 || (2) == 0 || 
		   (2) == 3) {
			// Stored data is loaded before restoreStreams runs, so the restore sees the loaded
			// values.
			manager.loadDataFromStorage();
		    manager.initSFX();
		    manager.restoreStreams();
		}
	}
	
	/**
	 * Runs the initializeMenu setup, then loads stored data only if the manager has not read it
	 * already. Sound effects and streams are set up after that.
	 */
	private void grinCommand367(Show show) { 
		initializeMenu();
		if ((2) > 0) {
		    // propsReaded keeps storage from being read a second time when earlier setup already
		    // loaded it.
		    if (!manager.propsReaded) {
			manager.loadDataFromStorage();
		    }
		}
		manager.initSFX();
		manager.restoreStreams();	 	 
	}
	
	/**
	 * Menu return without saving streams or undoing scaling. Otherwise it follows command 151's
	 * priority order. One difference: when GPR 4 is 5, the list starts at the last item instead of
	 * the current chapter.
	 */
	private void grinCommand368(Show show) {  
		int notHandled=1;
	// With GPR 4 = 5 the list is positioned on its last item, matching the button 21 highlight
	// below. Other cases clamp the playlist 3 chapter into 1..UDV_itemsCount; for example, chapter
	// 30 with 21 items becomes 21.
	if (manager.getGPR(4) == 5 ) {
		manager.UDV_firstItem = manager.UDV_itemsCount;
	} else {
		manager.UDV_firstItem = manager.getChapter(3);
		if (manager.UDV_firstItem < 1) {
			manager.UDV_firstItem = 1;
		}
		if (manager.UDV_firstItem > manager.UDV_itemsCount) {
			manager.UDV_firstItem = manager.UDV_itemsCount;
		}
	}
	manager.UDF_UpdateScenesList("MM_Chapters");
	
		// GPR 4 values 5, 13, 12 and 11 are cleared as they are handled, so the next return does
		// not repeat the same page.
		if ((notHandled != 0) && (manager.getGPR(4) == 5) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Chapters.Handler", "21", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(4) == 13) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplements.Handler", "3", false);
			manager.setStartSegment("S:MM_Supplements.show_menu", 2);
			manager.activateSegment("S:MM_Supplements.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(4) == 12) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplement_2.Handler", "1", false);
			manager.setStartSegment("S:MM_Supplement_2.show_menu", 2);
			manager.activateSegment("S:MM_Supplement_2.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(4) == 11) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplement_1.Handler", "1", false);
			manager.setStartSegment("S:MM_Supplement_1.show_menu", 2);
			manager.activateSegment("S:MM_Supplement_1.show_menu.first_run");
}

		// GPR 10 = 0 returns to the main menu. The chapter-based branches below run only when GPR
		// 10 is nonzero.
		if ((notHandled != 0) && (manager.getGPR(10) == 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Main.Handler", "movie", false);
			manager.setStartSegment("S:MM_Main.animate1", 2);
			manager.activateSegment("S:MM_Main.show_menu.first_run");
}

		// Same chapter-to-button mapping as command 151: 2 to 19 keep their number, 20 and 21 map
		// to 20, and anything else maps to 1.
		int movieChapter=manager.getChapter(3);
	
		if ((notHandled != 0) && (movieChapter == 2) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "2", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 3) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "3", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 4) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "4", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 5) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "5", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 6) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "6", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 7) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "7", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 8) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "8", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 9) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "9", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 10) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "10", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 11) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "11", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 12) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "12", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 13) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "13", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 14) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "14", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 15) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "15", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 16) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "16", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 17) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "17", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 18) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "18", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 19) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "19", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && ((movieChapter == 20)|| (movieChapter == 21))) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "20", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "1", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}
	}
	
	/**
	 * Start-up menu choice. After a top-menu press it follows command 368's return logic.
	 * Otherwise it offers the resume menu when playlist 3 can resume, and if not, resets defaults
	 * and opens the main menu.
	 */
	private void grinCommand369(Show show) {  
		int currentPlaylist=manager.getPlaylistID();
		int notHandled=1;
		// Top-menu press: same list positioning and page priority as command 368.
		if (manager.isTopMenuPressed()) {
	if (manager.getGPR(4) == 5 ) {
		manager.UDV_firstItem = manager.UDV_itemsCount;
	} else {
		manager.UDV_firstItem = manager.getChapter(3);
		if (manager.UDV_firstItem < 1) {
			manager.UDV_firstItem = 1;
		}
		if (manager.UDV_firstItem > manager.UDV_itemsCount) {
			manager.UDV_firstItem = manager.UDV_itemsCount;
		}
	}
	manager.UDF_UpdateScenesList("MM_Chapters");
	
		if ((notHandled != 0) && (manager.getGPR(4) == 5) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Chapters.Handler", "21", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(4) == 13) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplements.Handler", "3", false);
			manager.setStartSegment("S:MM_Supplements.show_menu", 2);
			manager.activateSegment("S:MM_Supplements.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(4) == 12) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplement_2.Handler", "1", false);
			manager.setStartSegment("S:MM_Supplement_2.show_menu", 2);
			manager.activateSegment("S:MM_Supplement_2.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(4) == 11) ) {notHandled--;
			manager.setGPR(4,0);
			manager.activateButtonEx("H:MM_Supplement_1.Handler", "1", false);
			manager.setStartSegment("S:MM_Supplement_1.show_menu", 2);
			manager.activateSegment("S:MM_Supplement_1.show_menu.first_run");
}

		if ((notHandled != 0) && (manager.getGPR(10) == 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Main.Handler", "movie", false);
			manager.setStartSegment("S:MM_Main.animate1", 2);
			manager.activateSegment("S:MM_Main.show_menu.first_run");
}

		int movieChapter=manager.getChapter(3);
	
		if ((notHandled != 0) && (movieChapter == 2) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "2", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 3) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "3", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 4) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "4", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 5) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "5", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 6) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "6", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 7) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "7", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 8) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "8", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 9) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "9", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 10) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "10", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 11) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "11", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 12) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "12", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 13) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "13", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 14) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "14", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 15) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "15", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 16) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "16", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 17) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "17", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 18) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "18", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && (movieChapter == 19) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "19", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) && ((movieChapter == 20)|| (movieChapter == 21))) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "20", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}

		if ((notHandled != 0) ) {notHandled--;
			manager.activateButtonEx("H:MM_Chapters.Handler", "1", false);
			manager.setStartSegment("S:MM_Chapters.show_menu", 2);
			manager.activateSegment("S:MM_Chapters.show_menu.first_run");
}
	}	
		else {
	
		// Resume menu, recorded with start value 1 instead of the 2 the other menus use.
		if ((notHandled != 0) && (manager.canResume( 3)) ) {notHandled--;
			manager.setStartSegment("S:MM_Resume.show_menu", 1);
			manager.activateSegment("S:MM_Resume.show_menu.first_run");
}

		// No resume point. Default streams are chosen as in command 4, GPR 1 = 1 and GPR 2 = 0 are
		// stored, and the main menu opens with movie highlighted.
		if ((notHandled != 0) ) {notHandled--;
			manager.selectAudioStream( 3, 1,currentPlaylist == 3);
			manager.selectSubtitleStream( 3, 1, false,currentPlaylist == 3);
			manager.selectSubtitleStream( 4, 0, false,currentPlaylist == 4);
			manager.selectSubtitleStream( 5, 0, false,currentPlaylist == 5);
			manager.selectSubtitleStream( 6, 0, false,currentPlaylist == 6);
			manager.setGPR(1,1);
			manager.setGPR(2,0);
			manager.activateButtonEx("H:MM_Main.Handler", "movie", false);
			manager.setStartSegment("S:MM_Main.animate1", 2);
			manager.activateSegment("S:MM_Main.show_menu.first_run");
}
	}
	}
	

	/**
	 * Factory the show uses to build this extension. Only id 21 yields a new XletShowCommands
	 * bound to the given show; any other id throws IllegalArgumentException with the id in the
	 * message.
	 */
	public Node getInstanceOf(Show show, int id) {
		switch (id) {
            case 21:
            	return new XletShowCommands(show);
            default:
            	throw new IllegalArgumentException("Error instantiating extension, id="+id);
		}
	}

	/**
	 * Public delegate to the manager, the same call command 349 makes after storing streams.
	 */
	public void UpdateCurrent_PM_Timeline() {
		manager.UpdateCurrent_PM_Timeline();	
	}

	/**
	 * Public delegate to the manager's stream store, which many commands here also call directly.
	 */
	public void Store_Streams() {
		manager.Store_Streams();	
	}

	/**
	 * Public delegate that closes the popup through the shared manager.
	 */
	public void Close_Popup() {
		manager.Close_Popup();	
	}
 
}
