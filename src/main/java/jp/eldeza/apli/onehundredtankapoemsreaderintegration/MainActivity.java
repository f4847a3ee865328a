/*
 * Reads two shuffled lists of 100 poem cards aloud in turn, one list for the normal mode and one
 * for the fast mode, after a five-step countdown. For each card it plays the kami clip, waits,
 * then shows the shimo lines and name and plays the shimo clip, waits again, and moves to the next
 * card. java.util.Timer tasks run on background threads and post every screen and player step to
 * the main-thread Handler hndl. The posted steps share cardNum, simonokuFlg, fast_flg, timer and
 * mp with the on-screen buttons. Each screen is built in code and swapped in with setContentView,
 * while a volume slider keeps its level in SharedPreferences and onPause puts back the user's own
 * music volume.
 */
package jp.eldeza.apli.onehundredtankapoemsreaderintegration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity{

	
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs on the UI thread
     * beside the click handlers.
     */
    Handler hndl = null;
    /**
     * Holds only the most recently created Timer. Each countdown or wait makes a new Timer and
     * overwrites this field, so a cancel reaches only the latest one.
     */
    Timer timer = null;
    /**
     * The running countdown task. countLayout reads its count, and onPause cancels it.
     */
    CountTask taskCnt = null;
    /**
     * The pending wait task that follows a kami or shimo clip. It is replaced on every wait and
     * cancelled in onPause.
     */
    YomiageTask taskYomi = null;

    /**
     * False while the current card is in its kami phase and true once its shimo phase has begun.
     * YomiageTask reads it to choose between playing the shimo clip and moving on, and
     * yomiageLayout reads it to decide whether the shimo lines and name are shown.
     */
    private boolean simonokuFlg = false;
	private AudioManager audioManager = null;
    /**
     * The music-stream volume index chosen on the slider, kept as a float in the "vol" preference
     * and truncated to int when applied. For example, volMax 15 and slider 50 give 7.5, which is
     * applied as 7.
     */
    private float vol = 0;
    /**
     * Maximum music-stream index as reported by AudioManager, read in topLayout. Both sliders map
     * their 0..100 range onto 0..volMax with it.
     */
    private float volMax = 0;
    /**
     * The user's music volume, set back on the stream in onPause.
     */
    private int ringVolume = 0;

    /**
     * Stays null until the first onResume. onResume uses the null to tell the launch resume apart
     * from later ones.
     */
    private Window window = null;
    /**
     * Shared preferences holding the "vol" key. The editor field below writes to it and commits at
     * once.
     */
    private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * The clip currently loaded. It is released and recreated for every kami and shimo clip, and
	 * set to null after each release so the null checks elsewhere skip it.
	 */
	private MediaPlayer mp = null;
	// Set when onPause has paused a playing clip, which onResume plays on.
	private boolean mpPauseFlg = false;

	/**
	 * One-based position of the current card in the active shuffled list. A value of 0 means no
	 * card has started. startYomiageTimer increments it before each card, which is why the buttons
	 * lower it by one or two before they call into that method.
	 */
	private int cardNum = 0;

	/**
	 * Cards in fixed order for the normal mode. They feed randKuList, and their size bounds the
	 * counter and the next-card button.
	 */
	private ArrayList<Ku> kuMasta = null;
	/**
	 * The normal mode's play order, a shuffled copy of kuMasta. It is reshuffled after the last
	 * card and on the return-to-top button.
	 */
	private ArrayList<Ku> kuRands = null;

	/**
	 * Same texts and names as kuMasta but with the x_ raw clips. These are used when fast_flg is
	 * set, together with kuRands2.
	 */
	private ArrayList<Ku> kuMasta2 = null;
	private ArrayList<Ku> kuRands2 = null;

	/**
	 * Set by the start button that was pressed. It picks the list pair, the wait lengths (2 s and
	 * 3 s against 5 s) and the mode label for the whole run.
	 */
	private boolean fast_flg = false;

	 //表示サイズ
    private static final int FP = AdView.LayoutParams.FILL_PARENT;
    /**
     * FP and WC size the table row and the checkbox in yomiageLayout.
     */
    private static final int WC = AdView.LayoutParams.WRAP_CONTENT;

    //広告ID
    private final String unitID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * The shared generator behind rand. randKuList makes its own local Random instead.
     */
    Random rnd = new Random();

	/**
	 * Sets up the window, audio and preferences, shows the start screen, then fills and shuffles
	 * both card lists.
	 */
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
        // Clearing the force-not-fullscreen flag before adding FLAG_FULLSCREEN keeps the two from
        // competing, so the status bar is hidden.
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );

		// Set before topLayout calls setContentView, so the views built there take the Holo theme.
		setTheme(android.R.style.Theme_Holo);

		// Must exist before any timer task runs, since every task posts through it.
		hndl = new Handler();

		audioManager =  (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		// The editor taken from this file is kept and reused by both sliders for the "vol" key.
		preferences = getApplicationContext().getSharedPreferences("onehundredtankapoemsreader", MODE_PRIVATE );
		editor = preferences.edit();

		// The user's own volume, which onPause puts back. It is read before topLayout sets the
		// app's volume from the slider.
		ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The start screen is shown before the lists below are filled. The start buttons' handlers
		// run on this same main thread, so they can only run after onCreate has returned with both
		// lists built.
		topLayout();


		// Each Ku takes three kami lines, two shimo lines, the name, then the raw ids of the kami
		// and shimo clips, in that order. There are 100 entries, and startYomiageTimer ends the
		// deck at cardNum 100.
		kuMasta = new ArrayList<Ku>();
		kuMasta.add(new Ku("秋の田の","かりほの庵の","苫をあらみ","わが衣手は","露にぬれつつ","天智天皇",R.raw.ku001kami,R.raw.ku001shimo));//001
		kuMasta.add(new Ku("春過ぎて","夏来にけらし","白妙の","衣ほすてふ","天の香具山","持統天皇",R.raw.ku002kami,R.raw.ku002shimo));//002
		kuMasta.add(new Ku("あしびきの","山鳥の尾の","しだり尾の","ながながし夜を","ひとりかも寝む","柿本人麻呂",R.raw.ku003kami,R.raw.ku003shimo));//003
		kuMasta.add(new Ku("田子の浦に","うち出でて見れば","白妙の","富士の高嶺に","雪は降りつつ","山辺赤人",R.raw.ku004kami,R.raw.ku004shimo));//004
		kuMasta.add(new Ku("奥山に","紅葉ふみわけ","鳴く鹿の","声聞く時ぞ","秋はかなしき","猿丸大夫",R.raw.ku005kami,R.raw.ku005shimo));//005
		kuMasta.add(new Ku("かささぎの","渡せる橋に","おく霜の","白きを見れば","夜ぞ更けにける","中納言家持",R.raw.ku006kami,R.raw.ku006shimo));//006
		kuMasta.add(new Ku("天の原","ふりさけ見れば","春日なる","三笠の山に","出でし月かも","安倍仲麻呂",R.raw.ku007kami,R.raw.ku007shimo));//007
		kuMasta.add(new Ku("わが庵は","都のたつみ","しかぞ住む","世をうぢ山と","人はいふなり","喜撰法師",R.raw.ku008kami,R.raw.ku008shimo));//008
		kuMasta.add(new Ku("花の色は","移りにけりな","いたづらに","わが身世にふる","ながめせしまに","小野小町",R.raw.ku009kami,R.raw.ku009shimo));//009
		kuMasta.add(new Ku("これやこの","行くも帰るも","別れては","知るも知らぬも","逢坂の関","蝉丸",R.raw.ku010kami,R.raw.ku010shimo));//010
		kuMasta.add(new Ku("わたの原","八十島かけて","こぎ出でぬと","人には告げよ","あまの釣船","参議篁",R.raw.ku011kami,R.raw.ku011shimo));//011
		kuMasta.add(new Ku("天つ風","雲のかよひ路","吹きとぢよ","乙女の姿","しばしとどめむ","僧正遍昭",R.raw.ku012kami,R.raw.ku012shimo));//012
		kuMasta.add(new Ku("つくばねの","峰より落つる","みなの川","恋ぞつもりて","淵となりぬる","陽成院",R.raw.ku013kami,R.raw.ku013shimo));//013
		kuMasta.add(new Ku("みちのくの","しのぶもぢずり","誰ゆゑに","乱れそめにし","我ならなくに","河原左大臣",R.raw.ku014kami,R.raw.ku014shimo));//014
		kuMasta.add(new Ku("君がため","春の野に出でて","若菜摘む","わが衣手に","雪は降りつつ","光孝天皇",R.raw.ku015kami,R.raw.ku015shimo));//015
		kuMasta.add(new Ku("立ち別れ","いなばの山の","峰に生ふる","まつとし聞かば","今帰り来む","中納言行平",R.raw.ku016kami,R.raw.ku016shimo));//016
		kuMasta.add(new Ku("ちはやぶる","神代も聞かず","竜田川","からくれなゐに","水くくるとは","在原業平朝臣",R.raw.ku017kami,R.raw.ku017shimo));//017
		kuMasta.add(new Ku("住の江の","岸に寄る波","よるさへや","夢の通ひ路","人目よくらむ","藤原敏行朝臣",R.raw.ku018kami,R.raw.ku018shimo));//018
		kuMasta.add(new Ku("難波潟","短き蘆の","ふしの間も","逢はでこの世を","過ぐしてよとや","伊勢",R.raw.ku019kami,R.raw.ku019shimo));//019
		kuMasta.add(new Ku("わびぬれば","今はたおなじ","難波なる","身をつくしても","逢はむとぞ思ふ","元良親王",R.raw.ku020kami,R.raw.ku020shimo));//020
		kuMasta.add(new Ku("今来むと","いひしばかりに","長月の","有明の月を","待ち出でつるかな","素性法師",R.raw.ku021kami,R.raw.ku021shimo));//021
		kuMasta.add(new Ku("吹くからに","秋の草木の","しをるれば","むべ山風を","あらしといふらむ","文屋康秀",R.raw.ku022kami,R.raw.ku022shimo));//022
		kuMasta.add(new Ku("月見れば","ちぢにものこそ","悲しけれ","わが身ひとつの","秋にはあらねど","大江千里",R.raw.ku023kami,R.raw.ku023shimo));//023
		kuMasta.add(new Ku("このたびは","ぬさも取りあへず","手向山","紅葉のにしき","神のまにまに","菅家",R.raw.ku024kami,R.raw.ku024shimo));//024
		kuMasta.add(new Ku("名にし負はば","逢坂山の","さねかづら","人に知られで","来るよしもがな","三条右大臣",R.raw.ku025kami,R.raw.ku025shimo));//025
		kuMasta.add(new Ku("小倉山","峰の紅葉葉","心あらば","いまひとたびの","みゆき待たなむ","貞信公",R.raw.ku026kami,R.raw.ku026shimo));//026
		kuMasta.add(new Ku("みかの原","わきて流るる","いづみ川","いつ見きとてか","恋しかるらむ","中納言兼輔",R.raw.ku027kami,R.raw.ku027shimo));//027
		kuMasta.add(new Ku("山里は","冬ぞさびしさ","まさりける","人目も草も","かれぬと思へば","源宗于朝臣",R.raw.ku028kami,R.raw.ku028shimo));//028
		kuMasta.add(new Ku("心あてに","折らばや折らむ","初霜の","置きまどはせる","白菊の花","凡河内躬恒",R.raw.ku029kami,R.raw.ku029shimo));//029
		kuMasta.add(new Ku("有明の","つれなく見えし","別れより","暁ばかり","憂きものはなし","壬生忠岑",R.raw.ku030kami,R.raw.ku030shimo));//030
		kuMasta.add(new Ku("朝ぼらけ","有明の月と","見るまでに","吉野の里に","降れる白雪","坂上是則",R.raw.ku031kami,R.raw.ku031shimo));//031
		kuMasta.add(new Ku("山川に","風のかけたる","しがらみは","流れもあへぬ","紅葉なりけり","春道列樹",R.raw.ku032kami,R.raw.ku032shimo));//032
		kuMasta.add(new Ku("久方の","光のどけき","春の日に","しづ心なく","花の散るらむ","紀友則",R.raw.ku033kami,R.raw.ku033shimo));//033
		kuMasta.add(new Ku("誰をかも","知る人にせむ","高砂の","松も昔の","友ならなくに","藤原興風",R.raw.ku034kami,R.raw.ku034shimo));//034
		kuMasta.add(new Ku("人はいさ","心も知らず","ふるさとは","花ぞ昔の","香に匂ひける","紀貫之",R.raw.ku035kami,R.raw.ku035shimo));//035
		kuMasta.add(new Ku("夏の夜は","まだ宵ながら","明けぬるを","雲のいづこに","月宿るらむ","清原深養父",R.raw.ku036kami,R.raw.ku036shimo));//036
		kuMasta.add(new Ku("白露に","風の吹きしく","秋の野は","つらぬきとめぬ","玉ぞ散りける","文屋朝康",R.raw.ku037kami,R.raw.ku037shimo));//037
		kuMasta.add(new Ku("忘らるる","身をば思はず","誓ひてし","人の命の","惜しくもあるかな","右近",R.raw.ku038kami,R.raw.ku038shimo));//038
		kuMasta.add(new Ku("浅茅生の","小野の篠原","しのぶれど","あまりてなどか","人の恋しき","参議等",R.raw.ku039kami,R.raw.ku039shimo));//039
		kuMasta.add(new Ku("忍ぶれど","色に出でにけり","わが恋は","物や思ふと","人の問ふまで","平兼盛",R.raw.ku040kami,R.raw.ku040shimo));//040
		kuMasta.add(new Ku("恋すてふ","わが名はまだき","立ちにけり","人知れずこそ","思ひそめしか","壬生忠見",R.raw.ku041kami,R.raw.ku041shimo));//041
		kuMasta.add(new Ku("契りきな","かたみに袖を","しぼりつつ","末の松山","波越さじとは","清原元輔",R.raw.ku042kami,R.raw.ku042shimo));//042
		kuMasta.add(new Ku("逢ひ見ての","のちの心に","くらぶれば","昔は物を","思はざりけり","権中納言敦忠",R.raw.ku043kami,R.raw.ku043shimo));//043
		kuMasta.add(new Ku("逢ふことの","絶えてしなくは","なかなかに","人をも身をも","恨みざらまし","中納言朝忠",R.raw.ku044kami,R.raw.ku044shimo));//044
		kuMasta.add(new Ku("あはれとも","いふべき人は","思ほえで","身のいたづらに","なりぬべきかな","謙徳公",R.raw.ku045kami,R.raw.ku045shimo));//045
		kuMasta.add(new Ku("由良の門を","渡る舟人","かぢを絶え","ゆくへも知らぬ","恋の道かな","曾禰好忠",R.raw.ku046kami,R.raw.ku046shimo));//046
		kuMasta.add(new Ku("八重むぐら","しげれる宿の","さびしきに","人こそ見えね","秋は来にけり","恵慶法師",R.raw.ku047kami,R.raw.ku047shimo));//047
		kuMasta.add(new Ku("風をいたみ","岩うつ波の","おのれのみ","くだけて物を","思ふころかな","源重之",R.raw.ku048kami,R.raw.ku048shimo));//048
		kuMasta.add(new Ku("みかきもり","衛士のたく火の","夜は燃え","昼は消えつつ","物をこそ思へ","大中臣能宣朝臣",R.raw.ku049kami,R.raw.ku049shimo));//049
		kuMasta.add(new Ku("君がため","惜しからざりし","命さへ","長くもがなと","思ひけるかな","藤原義孝",R.raw.ku050kami,R.raw.ku050shimo));//050
		kuMasta.add(new Ku("かくとだに","えやはいぶきの","さしも草","さしもしらじな","もゆる思ひを","藤原実方朝臣",R.raw.ku051kami,R.raw.ku051shimo));//051
		kuMasta.add(new Ku("明けぬれば","暮るるものとは","知りながら","なほうらめしき","朝ぼらけかな","藤原道信朝臣",R.raw.ku052kami,R.raw.ku052shimo));//052
		kuMasta.add(new Ku("嘆きつつ","ひとりぬる夜の","あくるまは","いかに久しき","ものとかはしる","右大将道綱母",R.raw.ku053kami,R.raw.ku053shimo));//053
		kuMasta.add(new Ku("忘れじの","ゆく末までは","かたければ","今日を限りの","命ともがな","儀同三司母",R.raw.ku054kami,R.raw.ku054shimo));//054
		kuMasta.add(new Ku("滝の音は","絶えて久しく","なりぬれど","名こそ流れて","なほ聞こえけれ","大納言公任",R.raw.ku055kami,R.raw.ku055shimo));//055
		kuMasta.add(new Ku("あらざらむ","この世のほかの","思ひ出に","いまひとたびの","あふこともがな","和泉式部",R.raw.ku056kami,R.raw.ku056shimo));//056
		kuMasta.add(new Ku("めぐりあひて","見しやそれとも","わかぬまに","雲がくれにし","夜半の月かな","紫式部",R.raw.ku057kami,R.raw.ku057shimo));//057
		kuMasta.add(new Ku("有馬山","猪名の篠原","風吹けば","いでそよ人を","忘れやはする","大弐三位",R.raw.ku058kami,R.raw.ku058shimo));//058
		kuMasta.add(new Ku("やすらはで","寝なましものを","さ夜ふけて","かたぶくまでの","月を見しかな","赤染衛門",R.raw.ku059kami,R.raw.ku059shimo));//059
		kuMasta.add(new Ku("大江山","いく野の道の","遠ければ","まだふみも見ず","天の橋立","小式部内侍",R.raw.ku060kami,R.raw.ku060shimo));//060
		kuMasta.add(new Ku("いにしへの","奈良の都の","八重桜","けふ九重に","匂ひぬるかな","伊勢大輔",R.raw.ku061kami,R.raw.ku061shimo));//061
		kuMasta.add(new Ku("夜をこめて","鳥のそらねは","はかるとも","よに逢坂の","関はゆるさじ","清少納言",R.raw.ku062kami,R.raw.ku062shimo));//062
		kuMasta.add(new Ku("いまはただ","思ひ絶えなむ","とばかりを","人づてならで","言ふよしもがな","左京大夫道雅",R.raw.ku063kami,R.raw.ku063shimo));//063
		kuMasta.add(new Ku("朝ぼらけ","宇治の川霧","たえだえに","あらはれわたる","瀬々の網代木","権中納言定頼",R.raw.ku064kami,R.raw.ku064shimo));//064
		kuMasta.add(new Ku("うらみわび","ほさぬ袖だに","あるものを","恋にくちなむ","名こそをしけれ","相模",R.raw.ku065kami,R.raw.ku065shimo));//065
		kuMasta.add(new Ku("もろともに","あはれと思え","山桜","花よりほかに","知る人もなし","前大僧正行尊",R.raw.ku066kami,R.raw.ku066shimo));//066
		kuMasta.add(new Ku("春の夜の","夢ばかりなる","手枕に","かひなくたたむ","名こそをしけれ","周防内侍",R.raw.ku067kami,R.raw.ku067shimo));//067
		kuMasta.add(new Ku("心にも","あらでうき夜に","ながらへば","恋しかるべき","夜半の月かな","三条院",R.raw.ku068kami,R.raw.ku068shimo));//068
		kuMasta.add(new Ku("あらし吹く","三室の山の","もみぢばは","竜田の川の","錦なりけり","能因法師",R.raw.ku069kami,R.raw.ku069shimo));//069
		kuMasta.add(new Ku("さびしさに","宿を立ち出でて","ながむれば","いづくも同じ","秋の夕ぐれ","良暹法師",R.raw.ku070kami,R.raw.ku070shimo));//070
		kuMasta.add(new Ku("夕されば","門田の稲葉","おとづれて","蘆のまろやに","秋風ぞ吹く","大納言経信",R.raw.ku071kami,R.raw.ku071shimo));//071
		kuMasta.add(new Ku("音に聞く","高師の浜の","あだ波は","かけじや袖の","ぬれもこそすれ","祐子内親王家紀伊",R.raw.ku072kami,R.raw.ku072shimo));//072
		kuMasta.add(new Ku("高砂の","をのへの桜","咲きにけり","外山のかすみ","たたずもあらなむ","前権中納言匡房",R.raw.ku073kami,R.raw.ku073shimo));//073
		kuMasta.add(new Ku("憂かりける","人を初瀬の","山おろしよ","激しかれとは","祈らぬものを","源俊頼朝臣",R.raw.ku074kami,R.raw.ku074shimo));//074
		kuMasta.add(new Ku("契りおきし","させもが露を","いのちにて","あはれ今年の","秋もいぬめり","藤原基俊",R.raw.ku075kami,R.raw.ku075shimo));//075
		kuMasta.add(new Ku("わたの原","こぎいでてみれば","久方の","雲いにまがふ","沖つ白波","法性寺入道前関白太政大臣",R.raw.ku076kami,R.raw.ku076shimo));//076
		kuMasta.add(new Ku("瀬をはやみ","岩にせかるる","滝川の","われても末に","あはむとぞ思ふ","崇徳院",R.raw.ku077kami,R.raw.ku077shimo));//077
		kuMasta.add(new Ku("淡路島","かよふ千鳥の","鳴く声に","幾夜ねざめぬ","須磨の関守","源兼昌",R.raw.ku078kami,R.raw.ku078shimo));//078
		kuMasta.add(new Ku("秋風に","たなびく雲の","たえ間より","もれいづる月の","影のさやけさ","左京大夫顕輔",R.raw.ku079kami,R.raw.ku079shimo));//079
		kuMasta.add(new Ku("長からむ","心もしらず","黒髪の","乱れてけさは","ものをこそ思へ","待賢門院堀河",R.raw.ku080kami,R.raw.ku080shimo));//080
		kuMasta.add(new Ku("ほととぎす","鳴きつる方を","ながむれば","ただ有明の","月ぞ残れる","後徳大寺左大臣",R.raw.ku081kami,R.raw.ku081shimo));//081
		kuMasta.add(new Ku("思ひわび","さてもいのちは","あるものを","憂きにたへぬは","涙なりけり","道因法師",R.raw.ku082kami,R.raw.ku082shimo));//082
		kuMasta.add(new Ku("世の中よ","道こそなけれ","思ひ入る","山の奥にも","鹿ぞ鳴くなる","皇太后宮大夫俊成",R.raw.ku083kami,R.raw.ku083shimo));//083
		kuMasta.add(new Ku("ながらへば","またこのごろや","しのばれむ","憂しと見し世ぞ","今は恋しき","藤原清輔朝臣",R.raw.ku084kami,R.raw.ku084shimo));//084
		kuMasta.add(new Ku("夜もすがら","物思ふころは","明けやらで","閨のひまさへ","つれなかりけり","俊恵法師",R.raw.ku085kami,R.raw.ku085shimo));//085
		kuMasta.add(new Ku("なげけとて","月やは物を","思はする","かこち顔なる","わが涙かな","西行法師",R.raw.ku086kami,R.raw.ku086shimo));//086
		kuMasta.add(new Ku("村雨の","露もまだひぬ","まきの葉に","霧たちのぼる","秋の夕ぐれ","寂蓮法師",R.raw.ku087kami,R.raw.ku087shimo));//087
		kuMasta.add(new Ku("難波江の","蘆のかりねの","ひとよゆゑ","みをつくしてや","恋ひわたるべき","皇嘉門院別当",R.raw.ku088kami,R.raw.ku088shimo));//088
		kuMasta.add(new Ku("玉の緒よ","たえなばたえね","ながらへば","忍ぶることの","弱りもぞする","式子内親王",R.raw.ku089kami,R.raw.ku089shimo));//089
		kuMasta.add(new Ku("見せばやな","雄島のあまの","袖だにも","ぬれにぞぬれし","色はかはらず","殷富門院大輔",R.raw.ku090kami,R.raw.ku090shimo));//090
		kuMasta.add(new Ku("きりぎりす","鳴くや霜夜の","さむしろに","衣かたしき","ひとりかも寝む","後京極摂政前太政大臣",R.raw.ku091kami,R.raw.ku091shimo));//091
		kuMasta.add(new Ku("わが袖は","潮干にみえぬ","沖の石の","人こそしらね","かわくまもなし","二条院讃岐",R.raw.ku092kami,R.raw.ku092shimo));//092
		kuMasta.add(new Ku("世の中は","つねにもがもな","渚こぐ","あまの小舟の","綱手かなしも","鎌倉右大臣",R.raw.ku093kami,R.raw.ku093shimo));//093
		kuMasta.add(new Ku("み吉野の","山の秋風","さ夜ふけて","ふるさと寒く","衣うつなり","参議雅経",R.raw.ku094kami,R.raw.ku094shimo));//094
		kuMasta.add(new Ku("おほけなく","うき世の民に","おほふかな","わがたつ杣に","墨染の袖","前大僧正慈円",R.raw.ku095kami,R.raw.ku095shimo));//095
		kuMasta.add(new Ku("花さそふ","嵐の庭の","雪ならで","ふりゆくものは","わが身なりけり","入道前太政大臣",R.raw.ku096kami,R.raw.ku096shimo));//096
		kuMasta.add(new Ku("こぬ人を","まつほの浦の","夕なぎに","焼くやもしほの","身もこがれつつ","権中納言定家",R.raw.ku097kami,R.raw.ku097shimo));//097
		kuMasta.add(new Ku("風そよぐ","ならの小川の","夕ぐれは","みそぎぞ夏の","しるしなりける","従二位家隆",R.raw.ku098kami,R.raw.ku098shimo));//098
		kuMasta.add(new Ku("人もをし","人もうらめし","あぢきなく","世を思ふゆゑに","物思ふ身は","後鳥羽院",R.raw.ku099kami,R.raw.ku099shimo));//099
		kuMasta.add(new Ku("ももしきや","ふるき軒ばの","しのぶにも","なほあまりある","昔なりけり","順徳院",R.raw.ku100kami,R.raw.ku100shimo));//100
		

		// kuMasta itself is left in order. Only the copy returned here is read while cards play.
		kuRands = randKuList(kuMasta);

		// Parallel to kuMasta entry for entry, differing only in the x_ raw clips.
		kuMasta2 = new ArrayList<Ku>();
		
		kuMasta2.add(new Ku("秋の田の","かりほの庵の","苫をあらみ","わが衣手は","露にぬれつつ","天智天皇",R.raw.x_ku001kami,R.raw.x_ku001shimo));//001
		kuMasta2.add(new Ku("春過ぎて","夏来にけらし","白妙の","衣ほすてふ","天の香具山","持統天皇",R.raw.x_ku002kami,R.raw.x_ku002shimo));//002
		kuMasta2.add(new Ku("あしびきの","山鳥の尾の","しだり尾の","ながながし夜を","ひとりかも寝む","柿本人麻呂",R.raw.x_ku003kami,R.raw.x_ku003shimo));//003
		kuMasta2.add(new Ku("田子の浦に","うち出でて見れば","白妙の","富士の高嶺に","雪は降りつつ","山辺赤人",R.raw.x_ku004kami,R.raw.x_ku004shimo));//004
		kuMasta2.add(new Ku("奥山に","紅葉ふみわけ","鳴く鹿の","声聞く時ぞ","秋はかなしき","猿丸大夫",R.raw.x_ku005kami,R.raw.x_ku005shimo));//005
		kuMasta2.add(new Ku("かささぎの","渡せる橋に","おく霜の","白きを見れば","夜ぞ更けにける","中納言家持",R.raw.x_ku006kami,R.raw.x_ku006shimo));//006
		kuMasta2.add(new Ku("天の原","ふりさけ見れば","春日なる","三笠の山に","出でし月かも","安倍仲麻呂",R.raw.x_ku007kami,R.raw.x_ku007shimo));//007
		kuMasta2.add(new Ku("わが庵は","都のたつみ","しかぞ住む","世をうぢ山と","人はいふなり","喜撰法師",R.raw.x_ku008kami,R.raw.x_ku008shimo));//008
		kuMasta2.add(new Ku("花の色は","移りにけりな","いたづらに","わが身世にふる","ながめせしまに","小野小町",R.raw.x_ku009kami,R.raw.x_ku009shimo));//009
		kuMasta2.add(new Ku("これやこの","行くも帰るも","別れては","知るも知らぬも","逢坂の関","蝉丸",R.raw.x_ku010kami,R.raw.x_ku010shimo));//010
		kuMasta2.add(new Ku("わたの原","八十島かけて","こぎ出でぬと","人には告げよ","あまの釣船","参議篁",R.raw.x_ku011kami,R.raw.x_ku011shimo));//011
		kuMasta2.add(new Ku("天つ風","雲のかよひ路","吹きとぢよ","乙女の姿","しばしとどめむ","僧正遍昭",R.raw.x_ku012kami,R.raw.x_ku012shimo));//012
		kuMasta2.add(new Ku("つくばねの","峰より落つる","みなの川","恋ぞつもりて","淵となりぬる","陽成院",R.raw.x_ku013kami,R.raw.x_ku013shimo));//013
		kuMasta2.add(new Ku("みちのくの","しのぶもぢずり","誰ゆゑに","乱れそめにし","我ならなくに","河原左大臣",R.raw.x_ku014kami,R.raw.x_ku014shimo));//014
		kuMasta2.add(new Ku("君がため","春の野に出でて","若菜摘む","わが衣手に","雪は降りつつ","光孝天皇",R.raw.x_ku015kami,R.raw.x_ku015shimo));//015
		kuMasta2.add(new Ku("立ち別れ","いなばの山の","峰に生ふる","まつとし聞かば","今帰り来む","中納言行平",R.raw.x_ku016kami,R.raw.x_ku016shimo));//016
		kuMasta2.add(new Ku("ちはやぶる","神代も聞かず","竜田川","からくれなゐに","水くくるとは","在原業平朝臣",R.raw.x_ku017kami,R.raw.x_ku017shimo));//017
		kuMasta2.add(new Ku("住の江の","岸に寄る波","よるさへや","夢の通ひ路","人目よくらむ","藤原敏行朝臣",R.raw.x_ku018kami,R.raw.x_ku018shimo));//018
		kuMasta2.add(new Ku("難波潟","短き蘆の","ふしの間も","逢はでこの世を","過ぐしてよとや","伊勢",R.raw.x_ku019kami,R.raw.x_ku019shimo));//019
		kuMasta2.add(new Ku("わびぬれば","今はたおなじ","難波なる","身をつくしても","逢はむとぞ思ふ","元良親王",R.raw.x_ku020kami,R.raw.x_ku020shimo));//020
		kuMasta2.add(new Ku("今来むと","いひしばかりに","長月の","有明の月を","待ち出でつるかな","素性法師",R.raw.x_ku021kami,R.raw.x_ku021shimo));//021
		kuMasta2.add(new Ku("吹くからに","秋の草木の","しをるれば","むべ山風を","あらしといふらむ","文屋康秀",R.raw.x_ku022kami,R.raw.x_ku022shimo));//022
		kuMasta2.add(new Ku("月見れば","ちぢにものこそ","悲しけれ","わが身ひとつの","秋にはあらねど","大江千里",R.raw.x_ku023kami,R.raw.x_ku023shimo));//023
		kuMasta2.add(new Ku("このたびは","ぬさも取りあへず","手向山","紅葉のにしき","神のまにまに","菅家",R.raw.x_ku024kami,R.raw.x_ku024shimo));//024
		kuMasta2.add(new Ku("名にし負はば","逢坂山の","さねかづら","人に知られで","来るよしもがな","三条右大臣",R.raw.x_ku025kami,R.raw.x_ku025shimo));//025
		kuMasta2.add(new Ku("小倉山","峰の紅葉葉","心あらば","いまひとたびの","みゆき待たなむ","貞信公",R.raw.x_ku026kami,R.raw.x_ku026shimo));//026
		kuMasta2.add(new Ku("みかの原","わきて流るる","いづみ川","いつ見きとてか","恋しかるらむ","中納言兼輔",R.raw.x_ku027kami,R.raw.x_ku027shimo));//027
		kuMasta2.add(new Ku("山里は","冬ぞさびしさ","まさりける","人目も草も","かれぬと思へば","源宗于朝臣",R.raw.x_ku028kami,R.raw.x_ku028shimo));//028
		kuMasta2.add(new Ku("心あてに","折らばや折らむ","初霜の","置きまどはせる","白菊の花","凡河内躬恒",R.raw.x_ku029kami,R.raw.x_ku029shimo));//029
		kuMasta2.add(new Ku("有明の","つれなく見えし","別れより","暁ばかり","憂きものはなし","壬生忠岑",R.raw.x_ku030kami,R.raw.x_ku030shimo));//030
		kuMasta2.add(new Ku("朝ぼらけ","有明の月と","見るまでに","吉野の里に","降れる白雪","坂上是則",R.raw.x_ku031kami,R.raw.x_ku031shimo));//031
		kuMasta2.add(new Ku("山川に","風のかけたる","しがらみは","流れもあへぬ","紅葉なりけり","春道列樹",R.raw.x_ku032kami,R.raw.x_ku032shimo));//032
		kuMasta2.add(new Ku("久方の","光のどけき","春の日に","しづ心なく","花の散るらむ","紀友則",R.raw.x_ku033kami,R.raw.x_ku033shimo));//033
		kuMasta2.add(new Ku("誰をかも","知る人にせむ","高砂の","松も昔の","友ならなくに","藤原興風",R.raw.x_ku034kami,R.raw.x_ku034shimo));//034
		kuMasta2.add(new Ku("人はいさ","心も知らず","ふるさとは","花ぞ昔の","香に匂ひける","紀貫之",R.raw.x_ku035kami,R.raw.x_ku035shimo));//035
		kuMasta2.add(new Ku("夏の夜は","まだ宵ながら","明けぬるを","雲のいづこに","月宿るらむ","清原深養父",R.raw.x_ku036kami,R.raw.x_ku036shimo));//036
		kuMasta2.add(new Ku("白露に","風の吹きしく","秋の野は","つらぬきとめぬ","玉ぞ散りける","文屋朝康",R.raw.x_ku037kami,R.raw.x_ku037shimo));//037
		kuMasta2.add(new Ku("忘らるる","身をば思はず","誓ひてし","人の命の","惜しくもあるかな","右近",R.raw.x_ku038kami,R.raw.x_ku038shimo));//038
		kuMasta2.add(new Ku("浅茅生の","小野の篠原","しのぶれど","あまりてなどか","人の恋しき","参議等",R.raw.x_ku039kami,R.raw.x_ku039shimo));//039
		kuMasta2.add(new Ku("忍ぶれど","色に出でにけり","わが恋は","物や思ふと","人の問ふまで","平兼盛",R.raw.x_ku040kami,R.raw.x_ku040shimo));//040
		kuMasta2.add(new Ku("恋すてふ","わが名はまだき","立ちにけり","人知れずこそ","思ひそめしか","壬生忠見",R.raw.x_ku041kami,R.raw.x_ku041shimo));//041
		kuMasta2.add(new Ku("契りきな","かたみに袖を","しぼりつつ","末の松山","波越さじとは","清原元輔",R.raw.x_ku042kami,R.raw.x_ku042shimo));//042
		kuMasta2.add(new Ku("逢ひ見ての","のちの心に","くらぶれば","昔は物を","思はざりけり","権中納言敦忠",R.raw.x_ku043kami,R.raw.x_ku043shimo));//043
		kuMasta2.add(new Ku("逢ふことの","絶えてしなくは","なかなかに","人をも身をも","恨みざらまし","中納言朝忠",R.raw.x_ku044kami,R.raw.x_ku044shimo));//044
		kuMasta2.add(new Ku("あはれとも","いふべき人は","思ほえで","身のいたづらに","なりぬべきかな","謙徳公",R.raw.x_ku045kami,R.raw.x_ku045shimo));//045
		kuMasta2.add(new Ku("由良の門を","渡る舟人","かぢを絶え","ゆくへも知らぬ","恋の道かな","曾禰好忠",R.raw.x_ku046kami,R.raw.x_ku046shimo));//046
		kuMasta2.add(new Ku("八重むぐら","しげれる宿の","さびしきに","人こそ見えね","秋は来にけり","恵慶法師",R.raw.x_ku047kami,R.raw.x_ku047shimo));//047
		kuMasta2.add(new Ku("風をいたみ","岩うつ波の","おのれのみ","くだけて物を","思ふころかな","源重之",R.raw.x_ku048kami,R.raw.x_ku048shimo));//048
		kuMasta2.add(new Ku("みかきもり","衛士のたく火の","夜は燃え","昼は消えつつ","物をこそ思へ","大中臣能宣朝臣",R.raw.x_ku049kami,R.raw.x_ku049shimo));//049
		kuMasta2.add(new Ku("君がため","惜しからざりし","命さへ","長くもがなと","思ひけるかな","藤原義孝",R.raw.x_ku050kami,R.raw.x_ku050shimo));//050
		kuMasta2.add(new Ku("かくとだに","えやはいぶきの","さしも草","さしもしらじな","もゆる思ひを","藤原実方朝臣",R.raw.x_ku051kami,R.raw.x_ku051shimo));//051
		kuMasta2.add(new Ku("明けぬれば","暮るるものとは","知りながら","なほうらめしき","朝ぼらけかな","藤原道信朝臣",R.raw.x_ku052kami,R.raw.x_ku052shimo));//052
		kuMasta2.add(new Ku("嘆きつつ","ひとりぬる夜の","あくるまは","いかに久しき","ものとかはしる","右大将道綱母",R.raw.x_ku053kami,R.raw.x_ku053shimo));//053
		kuMasta2.add(new Ku("忘れじの","ゆく末までは","かたければ","今日を限りの","命ともがな","儀同三司母",R.raw.x_ku054kami,R.raw.x_ku054shimo));//054
		kuMasta2.add(new Ku("滝の音は","絶えて久しく","なりぬれど","名こそ流れて","なほ聞こえけれ","大納言公任",R.raw.x_ku055kami,R.raw.x_ku055shimo));//055
		kuMasta2.add(new Ku("あらざらむ","この世のほかの","思ひ出に","いまひとたびの","あふこともがな","和泉式部",R.raw.x_ku056kami,R.raw.x_ku056shimo));//056
		kuMasta2.add(new Ku("めぐりあひて","見しやそれとも","わかぬまに","雲がくれにし","夜半の月かな","紫式部",R.raw.x_ku057kami,R.raw.x_ku057shimo));//057
		kuMasta2.add(new Ku("有馬山","猪名の篠原","風吹けば","いでそよ人を","忘れやはする","大弐三位",R.raw.x_ku058kami,R.raw.x_ku058shimo));//058
		kuMasta2.add(new Ku("やすらはで","寝なましものを","さ夜ふけて","かたぶくまでの","月を見しかな","赤染衛門",R.raw.x_ku059kami,R.raw.x_ku059shimo));//059
		kuMasta2.add(new Ku("大江山","いく野の道の","遠ければ","まだふみも見ず","天の橋立","小式部内侍",R.raw.x_ku060kami,R.raw.x_ku060shimo));//060
		kuMasta2.add(new Ku("いにしへの","奈良の都の","八重桜","けふ九重に","匂ひぬるかな","伊勢大輔",R.raw.x_ku061kami,R.raw.x_ku061shimo));//061
		kuMasta2.add(new Ku("夜をこめて","鳥のそらねは","はかるとも","よに逢坂の","関はゆるさじ","清少納言",R.raw.x_ku062kami,R.raw.x_ku062shimo));//062
		kuMasta2.add(new Ku("いまはただ","思ひ絶えなむ","とばかりを","人づてならで","言ふよしもがな","左京大夫道雅",R.raw.x_ku063kami,R.raw.x_ku063shimo));//063
		kuMasta2.add(new Ku("朝ぼらけ","宇治の川霧","たえだえに","あらはれわたる","瀬々の網代木","権中納言定頼",R.raw.x_ku064kami,R.raw.x_ku064shimo));//064
		kuMasta2.add(new Ku("うらみわび","ほさぬ袖だに","あるものを","恋にくちなむ","名こそをしけれ","相模",R.raw.x_ku065kami,R.raw.x_ku065shimo));//065
		kuMasta2.add(new Ku("もろともに","あはれと思え","山桜","花よりほかに","知る人もなし","前大僧正行尊",R.raw.x_ku066kami,R.raw.x_ku066shimo));//066
		kuMasta2.add(new Ku("春の夜の","夢ばかりなる","手枕に","かひなくたたむ","名こそをしけれ","周防内侍",R.raw.x_ku067kami,R.raw.x_ku067shimo));//067
		kuMasta2.add(new Ku("心にも","あらでうき夜に","ながらへば","恋しかるべき","夜半の月かな","三条院",R.raw.x_ku068kami,R.raw.x_ku068shimo));//068
		kuMasta2.add(new Ku("あらし吹く","三室の山の","もみぢばは","竜田の川の","錦なりけり","能因法師",R.raw.x_ku069kami,R.raw.x_ku069shimo));//069
		kuMasta2.add(new Ku("さびしさに","宿を立ち出でて","ながむれば","いづくも同じ","秋の夕ぐれ","良暹法師",R.raw.x_ku070kami,R.raw.x_ku070shimo));//070
		kuMasta2.add(new Ku("夕されば","門田の稲葉","おとづれて","蘆のまろやに","秋風ぞ吹く","大納言経信",R.raw.x_ku071kami,R.raw.x_ku071shimo));//071
		kuMasta2.add(new Ku("音に聞く","高師の浜の","あだ波は","かけじや袖の","ぬれもこそすれ","祐子内親王家紀伊",R.raw.x_ku072kami,R.raw.x_ku072shimo));//072
		kuMasta2.add(new Ku("高砂の","をのへの桜","咲きにけり","外山のかすみ","たたずもあらなむ","前権中納言匡房",R.raw.x_ku073kami,R.raw.x_ku073shimo));//073
		kuMasta2.add(new Ku("憂かりける","人を初瀬の","山おろしよ","激しかれとは","祈らぬものを","源俊頼朝臣",R.raw.x_ku074kami,R.raw.x_ku074shimo));//074
		kuMasta2.add(new Ku("契りおきし","させもが露を","いのちにて","あはれ今年の","秋もいぬめり","藤原基俊",R.raw.x_ku075kami,R.raw.x_ku075shimo));//075
		kuMasta2.add(new Ku("わたの原","こぎいでてみれば","久方の","雲いにまがふ","沖つ白波","法性寺入道前関白太政大臣",R.raw.x_ku076kami,R.raw.x_ku076shimo));//076
		kuMasta2.add(new Ku("瀬をはやみ","岩にせかるる","滝川の","われても末に","あはむとぞ思ふ","崇徳院",R.raw.x_ku077kami,R.raw.x_ku077shimo));//077
		kuMasta2.add(new Ku("淡路島","かよふ千鳥の","鳴く声に","幾夜ねざめぬ","須磨の関守","源兼昌",R.raw.x_ku078kami,R.raw.x_ku078shimo));//078
		kuMasta2.add(new Ku("秋風に","たなびく雲の","たえ間より","もれいづる月の","影のさやけさ","左京大夫顕輔",R.raw.x_ku079kami,R.raw.x_ku079shimo));//079
		kuMasta2.add(new Ku("長からむ","心もしらず","黒髪の","乱れてけさは","ものをこそ思へ","待賢門院堀河",R.raw.x_ku080kami,R.raw.x_ku080shimo));//080
		kuMasta2.add(new Ku("ほととぎす","鳴きつる方を","ながむれば","ただ有明の","月ぞ残れる","後徳大寺左大臣",R.raw.x_ku081kami,R.raw.x_ku081shimo));//081
		kuMasta2.add(new Ku("思ひわび","さてもいのちは","あるものを","憂きにたへぬは","涙なりけり","道因法師",R.raw.x_ku082kami,R.raw.x_ku082shimo));//082
		kuMasta2.add(new Ku("世の中よ","道こそなけれ","思ひ入る","山の奥にも","鹿ぞ鳴くなる","皇太后宮大夫俊成",R.raw.x_ku083kami,R.raw.x_ku083shimo));//083
		kuMasta2.add(new Ku("ながらへば","またこのごろや","しのばれむ","憂しと見し世ぞ","今は恋しき","藤原清輔朝臣",R.raw.x_ku084kami,R.raw.x_ku084shimo));//084
		kuMasta2.add(new Ku("夜もすがら","物思ふころは","明けやらで","閨のひまさへ","つれなかりけり","俊恵法師",R.raw.x_ku085kami,R.raw.x_ku085shimo));//085
		kuMasta2.add(new Ku("なげけとて","月やは物を","思はする","かこち顔なる","わが涙かな","西行法師",R.raw.x_ku086kami,R.raw.x_ku086shimo));//086
		kuMasta2.add(new Ku("村雨の","露もまだひぬ","まきの葉に","霧たちのぼる","秋の夕ぐれ","寂蓮法師",R.raw.x_ku087kami,R.raw.x_ku087shimo));//087
		kuMasta2.add(new Ku("難波江の","蘆のかりねの","ひとよゆゑ","みをつくしてや","恋ひわたるべき","皇嘉門院別当",R.raw.x_ku088kami,R.raw.x_ku088shimo));//088
		kuMasta2.add(new Ku("玉の緒よ","たえなばたえね","ながらへば","忍ぶることの","弱りもぞする","式子内親王",R.raw.x_ku089kami,R.raw.x_ku089shimo));//089
		kuMasta2.add(new Ku("見せばやな","雄島のあまの","袖だにも","ぬれにぞぬれし","色はかはらず","殷富門院大輔",R.raw.x_ku090kami,R.raw.x_ku090shimo));//090
		kuMasta2.add(new Ku("きりぎりす","鳴くや霜夜の","さむしろに","衣かたしき","ひとりかも寝む","後京極摂政前太政大臣",R.raw.x_ku091kami,R.raw.x_ku091shimo));//091
		kuMasta2.add(new Ku("わが袖は","潮干にみえぬ","沖の石の","人こそしらね","かわくまもなし","二条院讃岐",R.raw.x_ku092kami,R.raw.x_ku092shimo));//092
		kuMasta2.add(new Ku("世の中は","つねにもがもな","渚こぐ","あまの小舟の","綱手かなしも","鎌倉右大臣",R.raw.x_ku093kami,R.raw.x_ku093shimo));//093
		kuMasta2.add(new Ku("み吉野の","山の秋風","さ夜ふけて","ふるさと寒く","衣うつなり","参議雅経",R.raw.x_ku094kami,R.raw.x_ku094shimo));//094
		kuMasta2.add(new Ku("おほけなく","うき世の民に","おほふかな","わがたつ杣に","墨染の袖","前大僧正慈円",R.raw.x_ku095kami,R.raw.x_ku095shimo));//095
		kuMasta2.add(new Ku("花さそふ","嵐の庭の","雪ならで","ふりゆくものは","わが身なりけり","入道前太政大臣",R.raw.x_ku096kami,R.raw.x_ku096shimo));//096
		kuMasta2.add(new Ku("こぬ人を","まつほの浦の","夕なぎに","焼くやもしほの","身もこがれつつ","権中納言定家",R.raw.x_ku097kami,R.raw.x_ku097shimo));//097
		kuMasta2.add(new Ku("風そよぐ","ならの小川の","夕ぐれは","みそぎぞ夏の","しるしなりける","従二位家隆",R.raw.x_ku098kami,R.raw.x_ku098shimo));//098
		kuMasta2.add(new Ku("人もをし","人もうらめし","あぢきなく","世を思ふゆゑに","物思ふ身は","後鳥羽院",R.raw.x_ku099kami,R.raw.x_ku099shimo));//099
		kuMasta2.add(new Ku("ももしきや","ふるき軒ばの","しのぶにも","なほあまりある","昔なりけり","順徳院",R.raw.x_ku100kami,R.raw.x_ku100shimo));//100

		
		// The fast mode's play order, shuffled independently of kuRands.
		kuRands2 = randKuList(kuMasta2);


		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle b) {
		super.onRestoreInstanceState( b);
	}

	@Override
	protected void onResume() {
		super.onResume();

		//音量
		// At launch the user's volume was read in onCreate. On a later return onPause has put it
		// back, so it is read again and the app's own volume is set once more.
		if( window != null ){
			ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0 );
		}
		// The window is fetched here on every resume so that onPause can clear the keep-screen-on
		// flag this line adds.
		window = getWindow();
		window.addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		// Plays on the clip that onPause paused. Its completion listener is still attached, so the
		// wait for the next step resumes from where playback stopped.
		if( mpPauseFlg ){
			mpPauseFlg = false;
			mp.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		// Cancelling a TimerTask stops its future runs. A Runnable it has already posted to hndl
		// can still run after this.
		super.onPause();
		
		//タイマー停止
		if( taskCnt != null ){
			taskCnt.cancel();
		}
		//タイマー停止
		if( taskYomi != null ){
			taskYomi.cancel();
		}
		// A clip that is still playing is paused, so its completion schedules no step while the
		// app is behind. onResume plays it on.
		if( mp != null && mp.isPlaying() ){
			mp.pause();
			mpPauseFlg = true;
		}

		//音量を元に戻す
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ringVolume, 0 );

		//バックライトの指定を常にONにするのを解除
		window.clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The last timer's thread and the player are released with the activity.
		if( timer != null ){
			timer.cancel();
		}
		if( mp != null ){
			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}



   /**
    * Adds an empty single-line TextView as a vertical spacer of one text line's height.
    */
   public void br(ViewGroup vg){

   	   TextView tv = new TextView(this);
   	   tv.setText("");
   	   tv.setSingleLine();
   	   vg.addView(tv);

   }


    /**
     * Builds the start screen: a banner ad, the title, a volume slider and the two start buttons.
     * It is called from onCreate, from the return-to-top button and, at the end of the deck,
     * through moveTopScrnMessage. Each call builds a new AdView and calls MobileAds.initialize
     * again.
     */
    public void topLayout(){
   	   LinearLayout ll = new LinearLayout(this);
   	   ll.setOrientation(LinearLayout.VERTICAL);

   	   //=====================広告
   	   	AdView av = new AdView( this );
   	   	av.setAdSize( AdSize.BANNER );
   	   	av.setAdUnitId( unitID );

	   	// The listener is empty, so nothing waits on initialization. The ad request below is sent
	   	// straight away.
	   	MobileAds.initialize(this, new OnInitializationCompleteListener() {
		   @Override
		   public void onInitializationComplete(InitializationStatus initializationStatus) {
		   }
	    });
   		AdRequest ar = new AdRequest.Builder().build();
   		// The AdView is added at the bottom of ll, so the ad shows below the start buttons once
   		// loaded.
   		av.loadAd( ar );
   	   //===================================

   	 br(ll);
	 br(ll);


   	   TextView tv = new TextView(this);
   	   tv.setText("百人一首読み上げ");
   	   tv.setGravity(Gravity.CENTER);
   	   tv.setSingleLine();
   	   tv.setTextColor(Color.WHITE);
   	   tv.setTextSize(40f);
   	   ll.addView(tv);


       br(ll);
       br(ll);

	   // Read here, so volMax is set before any slider maps progress, including the slider in
	   // yomiageLayout.
	   volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	   // -1 is the sentinel for "no value stored yet" and is never written back as a volume.
	   vol = preferences.getFloat( "vol", -1 );

	   SeekBar sb = new SeekBar( this );
	   sb.setMax( 100 );
	   // First run: the slider starts at 50, and vol becomes half of volMax. For example, with
	   // volMax 15, vol is 7.5, which is stored and applied as index 7.
	   if( vol == -1 ){
		   vol = volMax / 100f * 50;
		   sb.setProgress( 50 );
		   editor.putFloat("vol", vol );
		   editor.commit();
	   }else{
		   // Maps the stored index back to a 0..100 position. With vol 7.5 and volMax 15,
		   // 7.5*100/15 gives 50.
		   sb.setProgress((int)(vol*100/volMax)  );
	   }
	   // Applied now as well as on release, so the stored level takes effect as soon as the screen
	   // appears.
	   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0 );
	   sb.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
		 @Override
		 public void onStopTrackingTouch(SeekBar seekBar) {

			 // Runs only when the finger lifts. Dragging leaves the volume unchanged until
			 // release, because onProgressChanged is empty.
			 vol = seekBar.getProgress();

			 vol = volMax / 100f * vol;
			 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0 );

			 // commit writes synchronously, so the new level is already stored when
			 // yomiageLayout's slider reads "vol" on the next redraw.
			 editor.putFloat("vol", vol );
			 editor.commit();
		 }

		 @Override
		 public void onStartTrackingTouch(SeekBar seekBar) {

		 }

		 @Override
		 public void onProgressChanged(SeekBar seekBar, int progress,
									   boolean fromUser) {
		 }
	   });
	   ll.addView( sb );

   	   br(ll);
       br(ll);

	   Button b = new Button(this);
	   b.setText("スタート(高速版)");
	   b.setEnabled( true );
	   b.setTextSize( 40f );
	   // The fast-mode start. It sets the mode before the countdown begins.
	   b.setOnClickListener(new View.OnClickListener(){
		  @Override
		  public void onClick(View v) {

			  try {

				  // Must be set before startCountTimer. The countdown and every later card step
				  // read fast_flg to pick the list pair and the waits.
				  fast_flg = true;

				  startCountTimer();

			  } catch (InterruptedException e) {

			  }

		  }

	    });
	   ll.addView(b);

       br(ll);


	   Button b2 = new Button(this);
	   b2.setText("スタート(通常版)");
	   b2.setEnabled( true );
	   b2.setTextSize( 40f );
	   // The normal-mode start. It matches the fast button except that fast_flg is cleared.
	   b2.setOnClickListener(new View.OnClickListener(){
		   @Override
		   public void onClick(View v) {

			   try {

				   fast_flg = false;

				   startCountTimer();

			   } catch (InterruptedException e) {

			   }

		   }

	   });
	   ll.addView(b2);

       br(ll);
   	   br(ll);

   	   ll.addView(av);

	   setContentView(ll);


	}

	/**
	 * Shows the countdown number, centred below six spacer lines. It is rebuilt on every tick
	 * through sendCountMessage.
	 */
	public void countLayout(){
	   	LinearLayout ll = new LinearLayout(this);
	   	ll.setOrientation(LinearLayout.VERTICAL);

   	    br(ll);
   	    br(ll);
	   	br(ll);
   	 	br(ll);
   	 	br(ll);
   	 	br(ll);

	   	TextView tv = new TextView(this);
		// Reads the count at the moment the posted Runnable runs. It can lag the value set on the
		// timer thread.
		tv.setText( "" + taskCnt.getCount() );
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(80f);
		ll.addView(tv);

		setContentView(ll);
	}

	/**
	 * Rebuilds the reading screen for cardNum in the active mode: a counter, the power-save
	 * checkbox, the mode label, the kami lines, the shimo lines and name (during the shimo phase
	 * only), the control buttons and a second volume slider. The buttons' handlers change cardNum
	 * and restart the card cycle through startYomiageTimer or moveYomiageScrnMessage.
	 */
	public void yomiageLayout(){

		Ku aKu = null;
		String kami2 = "";
		String shimo2 = "";
		String name2 = "";

		// If cardNum runs past the list, a toast is shown and the activity finishes before any
		// view is built.
		if( fast_flg == true ) {
			if( kuRands2.size() < cardNum ){
				Toast.makeText(this, "アプリが異常な状態になったため緊急停止します。", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			// cardNum is one-based, so card 1 is index 0 of the shuffled list.
			aKu = kuRands2.get(cardNum - 1);
		}else{
			if( kuRands.size() < cardNum ){
				Toast.makeText(this, "アプリが異常な状態になったため緊急停止します。", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			aKu = kuRands.get(cardNum - 1);
		}

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		br(ll);
		br(ll);

		TextView tv = new TextView(this);

		if( fast_flg == true ) {
			// Shows the position against the list length. For example, the seventh card of the
			// normal list reads "7 / 100".
			tv.setText(cardNum + " / " + kuMasta2.size());
		}else{
			tv.setText(cardNum + " / " + kuMasta.size());
		}

		tv.setGravity( Gravity.CENTER);
		tv.setSingleLine();
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(20f);
		ll.addView(tv);

		// Right gravity places the checkbox at the right edge of the vertical layout.
		TableRow.LayoutParams params = new TableRow.LayoutParams(WC, WC);
		params.gravity = Gravity.RIGHT;
		CheckBox chkbox = new CheckBox(this);
		chkbox.setText("節電モード");
		chkbox.setBackgroundColor(Color.BLACK);
		// Power-save toggle. It changes only this window's brightness attribute, not the system
		// setting.
		chkbox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if(buttonView.isChecked()){
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// 0.1 sets the window to a tenth of full brightness while this activity is
					// shown.
					lp.screenBrightness = 0.1f;
					getWindow().setAttributes(lp);
				}else{
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// -1 clears the window override, so the screen goes back to the user's
					// brightness preference.
					lp.screenBrightness = -1f;
					getWindow().setAttributes(lp);
				}

			}

		});

		ll.addView(chkbox,params);

		TextView tv_mode = new TextView(this);
		if( fast_flg == true ) {
			tv_mode.setText("[高速版]");
		}else{
			tv_mode.setText("[通常版]");
		}
		tv_mode.setGravity(Gravity.LEFT);
		tv_mode.setSingleLine();
		tv_mode.setTextColor(Color.YELLOW);
		tv_mode.setTextSize(20f);
		ll.addView(tv_mode);


		br(ll);



		TextView tv2 = new TextView(this);
		tv2.setText(aKu.getKami(0));
		tv2.setGravity( Gravity.CENTER);
		tv2.setSingleLine();
		tv2.setTextColor(Color.CYAN);
		tv2.setTextSize(30f);
		ll.addView(tv2);

		TextView tv3 = new TextView(this);
		tv3.setText(aKu.getKami(1));
		tv3.setGravity( Gravity.CENTER);
		tv3.setSingleLine();
		tv3.setTextColor(Color.CYAN);
		tv3.setTextSize(30f);
		ll.addView(tv3);


		TextView tv4 = new TextView(this);
		tv4.setText(aKu.getKami(2));
		tv4.setGravity( Gravity.CENTER);
		tv4.setSingleLine();
		tv4.setTextColor(Color.CYAN);
		tv4.setTextSize(30f);
		ll.addView(tv4);



	   	br(ll);

	   	// Only during the shimo phase are these filled. Otherwise the three views below are added
	   	// with empty text, so the layout keeps the same height in both phases.
	   	if( simonokuFlg ){
			kami2 = aKu.getShimo(0);
			shimo2 = aKu.getShimo(1);
			name2 = aKu.getName();
		}


	   	TextView tv5 = new TextView(this);
		tv5.setText(kami2);
		tv5.setGravity( Gravity.CENTER);
		tv5.setSingleLine();
		tv5.setTextColor(Color.YELLOW);
		tv5.setTextSize(30f);
		ll.addView(tv5);


		TextView tv6 = new TextView(this);
		tv6.setText(shimo2);
		tv6.setGravity( Gravity.CENTER);
		tv6.setSingleLine();
		tv6.setTextColor(Color.YELLOW);
		tv6.setTextSize(30f);
		ll.addView(tv6);


		TextView tv7 = new TextView(this);
		tv7.setText(name2);
		tv7.setGravity( Gravity.RIGHT);
		tv7.setSingleLine();
		tv7.setTextColor(Color.WHITE);
		tv7.setTextSize(20f);
		ll.addView(tv7);


		br(ll);


        // One centred row holds the five control buttons side by side.
        TableLayout tblLayout = new TableLayout(this);

        TableRow row = new TableRow(this);
		row.setLayoutParams(new TableRow.LayoutParams(FP, WC));
		row.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL  );

	   	tblLayout.addView(row);

	   	  Button backTop = new Button(this);
	   	  backTop.setText("最初から");
	   	  backTop.setEnabled(true);
	   	  backTop.setTextSize(10f);
	   	  // Return to top: reshuffles the current mode's order, shows the start screen and stops
	   	  // playback.
	   	  backTop.setOnClickListener(new View.OnClickListener(){
	   		  @Override
	   		  public void onClick(View v) {

				  // Only the active mode is reshuffled. The other list keeps its order.
				  if( fast_flg == true ) {
					  //再シャッフル
					  kuRands2 = randKuList(kuMasta2);
				  }else{
					  //再シャッフル
					  kuRands = randKuList(kuMasta);
				  }

   		 		  // The start screen replaces this one first. Then cardNum is reset and the timer
   		 		  // and clip are stopped, so no pending step carries on with the old card.
   		 		  topLayout();

				  cardNum = 0;

   		 		  if( timer != null ){
   		 		  	timer.cancel();
				  }
   		 		  if( mp !=null ){
   		 		  	mp.stop();
   		 		  	mp.release();
   		 		  	mp = null;
				  }

   		 		  return;

	   		  }

	   	  });
	   	 row.addView(backTop);

	   	 Button btnLeft = new Button(this);
	   	 btnLeft.setText("前の句");
	   	 btnLeft.setEnabled(true);
	   	 btnLeft.setTextSize(10f);
	   	 // Previous card. It stops the current step and restarts the cycle one card back.
	   	 btnLeft.setOnClickListener(new View.OnClickListener(){
	   	  @Override
	   	  public void onClick(View v) {

	   		 // Already at the first card, so nothing changes.
	   		 if( cardNum == 1 ) return;

	   		 // Two down, because startYomiageTimer adds one back. For example, at card 5 this
	   		 // gives 3, which becomes 4 when the card starts.
	   		 cardNum -= 2;

			 simonokuFlg = false;

			 //タイマー停止
			 if( timer != null ){
				 timer.cancel();
			 }
			 if( mp !=null ){
				 mp.stop();
				 mp.release();
				 mp = null;
			 }

	   		 moveYomiageScrnMessage();
	   	  }

	   	 });
	   	row.addView(btnLeft);

		Button btnPause = new Button(this);
		btnPause.setText("一時停止");
		btnPause.setEnabled(true);
		btnPause.setTextSize(10f);
		// Pause and resume toggle, keyed on the button's own label text.
		btnPause.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				Button b = (Button)v;


				// The label decides the branch. Each redraw rebuilds the button with the pause
				// label.
				if( b.getText().equals("一時停止") ){

					simonokuFlg = false;

					//タイマー停止
					if( timer != null ){
						timer.cancel();
					}
					if( mp !=null ){
						// Only stopped here, not released. startYomiageTimer releases it on
						// resume.
						mp.stop();
					}
					b.setText("再開");
				}else{

					b.setText("一時停止");
					// Lowered so that startYomiageTimer's increment replays the same card from its
					// kami clip. For example, paused on card 7, this gives 6, which becomes 7
					// again.
					cardNum--;
					startYomiageTimer();

				}

			}

		});
		row.addView(btnPause);


		   Button btnRight = new Button(this);
	   	   btnRight.setText("次の句");
	   	   btnRight.setEnabled(true);
	   	   btnRight.setTextSize(10f);
	   	   // Next card. It stops the current step and starts the following card.
	   	   btnRight.setOnClickListener(new View.OnClickListener(){
	   		  @Override
	   		  public void onClick(View v) {

	   		  	if( fast_flg == true ) {
					// At the last card of the active list this returns and nothing changes.
					if (cardNum == kuMasta2.size()) {
						return;
					}
				}else{
					if (cardNum == kuMasta.size()) {
						return;
					}
				}

				  simonokuFlg = false;

   		 		  //タイマー停止
   		 		  if( timer != null ){
   		 		  	timer.cancel();
				  }
   		 		  if( mp !=null ){
   		 		  	mp.stop();
   		 		  	mp.release();
   		 		  	mp = null;
				  }

   		 		  // The posted step calls startYomiageTimer, which raises cardNum by one. For
   		 		  // example, card 4 becomes card 5.
   		 		  moveYomiageScrnMessage();
	   		  }

	   	   });
	   	   	row.addView(btnRight);

	   	   	 Button btnClose = new Button(this);
	   	   	 btnClose.setText("終了する");
	   	   	 btnClose.setEnabled(true);
	   	   	 btnClose.setTextSize(10f);
	   	   	 // Releases the clip and finishes the activity. onDestroy then cancels the timer.
	   	   	 btnClose.setOnClickListener(new View.OnClickListener(){
	   	   		  @Override
	   	   		  public void onClick(View v) {

					  if( mp !=null ){
						  mp.stop();
						  mp.release();
						  mp = null;
					  }

	   	   			  finish();
	   	   		  }

	   	   	   });
	   	   	 row.addView(btnClose);

             ll.addView(tblLayout);

			 // Same sentinel handling as the slider in topLayout. It re-reads "vol" so both
			 // sliders show the level last committed.
			 vol = preferences.getFloat( "vol", -1 );

			 SeekBar sb = new SeekBar( this );
			 sb.setMax( 100 );
			 if( vol == -1 ){
				 vol = volMax / 100f * 50;
				 sb.setProgress( 50 );
				 editor.putFloat("vol", vol );
				 editor.commit();
			 }else{
				 sb.setProgress((int)(vol*100/volMax)  );
			 }
			 // Runs on every rebuild of this screen, so each kami and shimo step re-applies the
			 // stored level to the stream.
			 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0 );
			 sb.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					vol = seekBar.getProgress();

					vol = volMax / 100f * vol;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0 );

					editor.putFloat("vol", vol );
					editor.commit();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
				}
			 });
			 ll.addView( sb );

	   	     setContentView(ll);

	}

		//メニューを生成する
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Two items, with ids 1 and 2, which onOptionsItemSelected switches on.
			super.onCreateOptionsMenu(menu);
		    menu.add(Menu.NONE, 1, Menu.NONE, "プライバシーポリシー");
		    menu.add(Menu.NONE, 2, Menu.NONE, "Example Home Page");
		    return true;

		}

		//メニュー選択時の処理を定義する
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
	    // Both items replace the whole screen with the main layout and load a page into its
	    // WebView. The timer and player fields are left as they are.
	    switch(item.getItemId()) {
	       case 1:
	         // The main layout must contain a view with id webview, or findViewById returns null
	         // here.
	         setContentView(R.layout.main);
	         WebView webView = findViewById(R.id.webview);

	             webView.loadUrl("https://apps.vendor.example/android_appli/ex/privacy_policy.html");
	             break;

	          case 2:
	             setContentView(R.layout.main);
	             WebView webView2 = findViewById(R.id.webview);
	             //javascriptを有効にする
	             webView2.getSettings().setJavaScriptEnabled(true);
	             webView2.loadUrl("https://apps.vendor.example/home/");
	             break;

	          }
	          return true;

		}	
   
   /**
    * Starts the countdown that leads into the first card.
    */
   public void startCountTimer() throws InterruptedException {

		// A second tap before the countdown shows stops the first count, so only one runs.
		if( timer != null ){
			timer.cancel();
		}
		taskCnt = new CountTask();
		timer = new Timer("スタートカウント");
		// Delay 0 and period 1000 ms. The first tick runs at once and shows 5, and the move to the
		// reading screen comes on the sixth tick, about five seconds later.
		timer.schedule(taskCnt, 0, 1 *1000);
   
   }
   
   
   /**
    * Starts the kami phase of the next card: it advances cardNum, posts a redraw and plays the
    * kami clip. When cardNum has already reached 100 it reshuffles, posts the start screen and
    * stops instead.
    */
   public void startYomiageTimer(){
   
	    // Compared against 100 rather than the list size. After card 100 finishes, the next call
	    // ends the run.
	    if( cardNum >= 100){

			if( fast_flg == true ) {
				//再シャッフル
				kuRands2 = randKuList(kuMasta2);
			}else{
				//再シャッフル
				kuRands = randKuList(kuMasta);
			}

		 	moveTopScrnMessage();

		 	cardNum = 0;

	 		//タイマー停止
	 		if( timer != null ){
	 		 timer.cancel();
			}
	 		if( mp !=null ){
	 		 mp.stop();
	 		 mp.release();
	 		 mp = null;
			}

		 	return;

	    }
	    
	    // Advances before anything reads cardNum, which is why callers lower it first to replay or
	    // step back.
	    cardNum++;
	    
	    // Starting a card always begins in the kami phase, so YomiageTask's next run plays the
	    // shimo clip.
	    simonokuFlg = false;

	    // Posted rather than run directly, so the screen updates after the current handler
	    // returns.
	    redrawYomiageScrnMessage();

	        // Releases the previous clip before creating the next one, so only one player is held
	        // at a time.
	        if( mp !=null ){
	 		 mp.stop();
	 		 mp.release();
	 		 mp = null;
			}

			// Picks the kami clip of the current card from the list pair chosen by fast_flg.
			if( fast_flg == true ) {
				mp = MediaPlayer.create(getApplicationContext(), kuRands2.get(cardNum -1).getSoundKami());
			}else{
				mp = MediaPlayer.create(getApplicationContext(), kuRands.get(cardNum -1).getSoundKami());
			}
			
		    //再生終了した時に呼ばれるイベントリスナーを設定する。
		    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		      public void onCompletion(MediaPlayer mp) {

				  startShimoWaitMessage();
		      }
		    });
		    
		    // Plays the upper verse. When it completes, startShimoWaitMessage schedules the
		    // lower verse.
		    mp.start();

	   }   
   
   
   /**
    * The countdown tick. It runs on the Timer's thread and touches views only through posts to
    * hndl.
    */
   class CountTask extends TimerTask {
	  /**
	   * Decremented before use. Ticks show 5, 4, 3, 2 and 1, and the tick that reaches 0 moves to
	   * the reading screen.
	   */
	  int count = 6;
	  @Override
	  public void run() {

		count--;

		// At 0 the activity's current timer is cancelled, which ends this task's repeats, and the
		// first card starts.
		if( count == 0 ){
			timer.cancel();
			moveYomiageScrnMessage();
		}else{
			sendCountMessage();
		}

	  }
	  
	  public int getCount(){
	  
		  return count;
	  
	  }
	  
   }
   
   /**
    * The wait that follows a clip. Depending on simonokuFlg, it either plays the current card's
    * shimo clip or moves to the next card.
    */
   class YomiageTask extends TimerTask {
	@Override
	public void run() {

	  // The step is posted to hndl, so it runs on the UI thread, where the buttons change cardNum
	  // and mp too.
	  hndl.post(new Runnable() {
	  @Override
	  public void run() {

		//音声を再生する
	    if(simonokuFlg){
	    	// The shimo clip of this card has already played, so the next card's kami phase
	    	// begins.
	    	startYomiageTimer();
	    }else{

	    // Set before the redraw, so the screen built next shows the shimo lines and name.
	    simonokuFlg = true;

	    redrawYomiageScrnMessage();

        if( mp !=null ){
 		 mp.stop();
 		 mp.release();
 		 mp = null;
		}

		// Picks the shimo clip of the current card from the list pair chosen by fast_flg.
		if( fast_flg == true ) {
			mp = MediaPlayer.create(getApplicationContext(), kuRands2.get(cardNum - 1).getSoundShimo());
		}else{
			mp = MediaPlayer.create(getApplicationContext(), kuRands.get(cardNum - 1).getSoundShimo());
		}

	    //再生終了した時に呼ばれるイベントリスナーを設定する。
	    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	      public void onCompletion(MediaPlayer mp) {

	          // Schedules the wait after the shimo clip. Its run finds simonokuFlg true and
	          // advances to the next card.
	          taskYomi = new YomiageTask();
	          timer = new Timer("下の句読み上げ後");

			  if( fast_flg == true ) {
				  // The pause after the shimo clip lasts 3 s in fast mode and 5 s in normal mode.
				  timer.schedule(taskYomi, TimeUnit.SECONDS.toMillis(3));
			  }else{
				  timer.schedule(taskYomi, TimeUnit.SECONDS.toMillis(5));
			  }

	      }
	    });

	    mp.start();

	    }

	  }
	  });
	}
   }

   
   //メッセージを転送する
   private void sendCountMessage(){
   
     // Moves countLayout onto the UI thread, since CountTask calls this from the Timer's thread.
     hndl.post(
	   new Runnable() {
	   
		 @Override
		 public void run() {
		 
           countLayout();
		 
		 }
	   }
      );
   
   }


  /**
   * Starts the card cycle on the UI thread, then builds the reading screen. The countdown and the
   * previous and next buttons all enter here.
   */
  private void moveYomiageScrnMessage(){

      hndl.post(
      new Runnable() {

          @Override
          public void run() {

              //タイマースタート
			  startYomiageTimer();

			  // Runs right after startYomiageTimer has raised cardNum, so it draws the new card.
			  // The redraw that startYomiageTimer posted runs after this.
			  yomiageLayout();
              return;

          }
      }
      );


  }

	/**
	 * Posts a rebuild of the reading screen for the current cardNum and phase.
	 */
	private void redrawYomiageScrnMessage(){

		hndl.post(
				new Runnable() {

					@Override
					public void run() {

						yomiageLayout();
						return;

					}
				}
		);

	}

	/**
	 * Posted from the kami clip's completion. It schedules the YomiageTask that starts the shimo
	 * phase.
	 */
	private void startShimoWaitMessage(){

	hndl.post(
			new Runnable() {

				@Override
				public void run() {

					taskYomi = new YomiageTask();
					// A new Timer replaces the field, so a cancel from the buttons or onDestroy
					// reaches this wait.
					timer = new Timer("上の句読み上げ後");

					if( fast_flg == true ) {
						// The pause after the kami clip lasts 2 s in fast mode and 5 s in normal
						// mode.
						timer.schedule(taskYomi, TimeUnit.SECONDS.toMillis(2));
					}else{
						timer.schedule(taskYomi, TimeUnit.SECONDS.toMillis(5));
					}

					return;

				}
			}
	);

	}

  /**
   * Posts the start screen to the UI thread. startYomiageTimer uses it at the end of the deck.
   */
  private void moveTopScrnMessage(){

      hndl.post(
      new Runnable() {

          @Override
          public void run() {

              topLayout();
              return;

          }
      }
      );


  }

   
	  //リストをランダムに並べ替える
	  private ArrayList<Ku> randKuList( ArrayList<Ku> baseList ){
	   
		

		    // Returns a new shuffled list by repeatedly removing a random element from a working
		    // copy. For example, from [A,B,C], nextInt(3)=1 takes B, then nextInt(2)=0 takes A,
		    // then C, giving [B,A,C]. An empty input gives an empty list.
		    Random rnd = new Random();
	        ArrayList<Ku> tmpList2 = new ArrayList<Ku>();//返却するリスト
			ArrayList<Ku> tmpList = new ArrayList<Ku>();//未取得リスト
			
			//未取得リストに句を順に追加する
			for( Ku obj2 : baseList ){
					
				// The copy is what gets consumed, so baseList keeps its contents and order.
				tmpList.add( obj2 );		
					
			}
			
			// 全て返却するまでループ
			while( tmpList.size() != 0 ){
			
				// Drawing from the remaining items only means each card appears exactly once, with
				// every order equally likely.
				int p = rnd.nextInt( tmpList.size() );
			
				Ku obj = tmpList.remove(p);
				tmpList2.add( obj );
				
				
			}
				
				
			return tmpList2;
			
		}
   
    /**
     * Returns a value from 0 to n-1 using the shared rnd. nextInt throws IllegalArgumentException
     * when n is not positive.
     */
    public int rand(int n) {
    	return rnd.nextInt(n);
    }

   /**
    * One card: three kami lines, two shimo lines, a name and the raw resource ids of its two
    * clips.
    */
   class Ku {

	    String[] kami = new String[3];
	    String[] shimo = new String[2];
	    String name;
	    int soundKami;
	    int soundShimo;

	public Ku(
			String kami1,
			String kami2,
			String kami3,
			String shimo1,
			String shimo2,
			String name,
			int soundKami,
			int soundShimo
	){

		this.kami[0] = kami1;
		this.kami[1] = kami2;
		this.kami[2] = kami3;

		this.shimo[0] = shimo1;
		this.shimo[1] = shimo2;

		this.name = name;
		
		this.soundKami = soundKami;
		this.soundShimo = soundShimo;
		
	}
	
	
	
	//取得メソッド
	public String getKami( int index ){
	
		// Valid indexes are 0 to 2. Anything else throws ArrayIndexOutOfBoundsException.
		return kami[index];
		
	}
	
	//取得メソッド
	public String getShimo( int index ){
	
		// Valid indexes are 0 and 1. Anything else throws ArrayIndexOutOfBoundsException.
		return shimo[index];
		
	}
	
	//取得メソッド
	public String getName(  ){
	
		return name;
		
	}
	
	//取得メソッド
	public int getSoundKami(  ){
	
		return soundKami;
		
	}
	
	
	//取得メソッド
	public int getSoundShimo(  ){
	
		return soundShimo;
		
	}
	
   
   }

	/**
	 * Returning true lets the menu built in onCreateOptionsMenu be shown each time.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
   
}
