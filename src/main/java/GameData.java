/**
 * Holds the game's fixed text and resource paths in static arrays: dialogue, story scenes, menu
 * labels, help pages and map file paths. It has no instance state and no logic, so callers index
 * these arrays directly. Several arrays pair up by index, such as mapFiles and mapImages, so their
 * order and lengths must stay in step.
 */
public class GameData {

//散落在各处的静态字符串和关卡对话什么的都放在这堆了
static final String[][] speechLines = {
	{"黄巾贼四处为患，何进将军亲率大军前来剿灭，我虽为一介女流，却也当为国家竭尽全力。",
	"袁绍的大军已经攻到虎牢关，此时当里应外合，一举消灭董卓。"},
	{"按5键进行攻击，连续按5键可发动连击！","按3键发动冲刺攻击，冲刺中按5键发动重劈！","按左软件打开菜单，按1键打开小地图！"},
	{"贼人张角，我来将你剿灭，快快受死！","董卓老贼，今天就是你的末日！"},
	
};
/**
 * Every row has seven entries; row 3 is all zero and rows 4 to 6 set only their first two entries.
 */
static final int[][] stageTable = {{0,2,1,0,3,1,0},{0,2,1,2,1,2,1},{0,3,2,3,2,1,0},{0,0,0,0,0,0,0},
	{1,0,0,0,0,0,0},{4,1,0,0,0,0,0},{1,3,0,0,0,0,0}};
/**
 * Zero-length array, so any index throws ArrayIndexOutOfBoundsException.
 */
static final String emptyStrings[] = {};
/**
 * The seven scene groups differ in length, from one line to seven, so loops must be bounded by
 * each group's own length.
 */
static final String storyLines[][] = {{
"霜凋红叶千林瘦,岭上几株松柏秀.未开梅蕊散香幽,暖短昼,小春候,菊残荷尽山茶茂.寒桥古树争枝斗,曲涧涓涓泉水溜.淡云欲雪满天浮,朔风骤,牵衣袖,向晚寒威人怎受?",
"悟空,咱们夜宿晓行,这许多日,不觉又是初冬日分了",
"是啊,师傅,别了陈老儿之后,确实许多时日了!",
"呔!那和尚哪里走!!",
"赶早留下马匹,放下行李,饶你性命过去!",
"师傅坐好了,这些都是送衣服盘缠给我们的,待老孙与他争持一场,显显手段"
},{
"山林之间，远景处有个寺庙.",
"悟空，你看.",
"师父，前边有座寺庙哩！",
"是啊，走了这几日，总算遇到个与佛有缘之处，赶紧过去看看。",
"好！",
"师父小心，没想到这寺庙之外尽是些匪类妖物，待我将他们一一收拾后再到庙中歇息。",
"徒弟，为何这佛门清静之处也有如此之多的歹物，真是罪过罪过。",
},{
"悟空与唐僧且行且走，一路上妖物匪类全都葬身于悟空金箍棒下。他们来到了寺庙之中",
"虎精：何人如此大的胆子，竟然敢打扰大爷我休息。",
"唐僧：悟空，连这寺庙也被。。。",
"虎精：哈哈，好白嫩的一个和尚，正好给我打打牙祭。",
"唐僧：悟空。。。",
"悟空：呔，想动我师父，先要问问我这棒子肯不肯。",
},{
"悟空与唐僧继续西行。这日他们来到一处名为高老庄的地方。他们在高老庄得到庄主的热情招待，当得知庄主高员外的女儿被一妖怪抓走后，唐僧让悟空去云栈洞中降服妖怪，将庄主女儿救回，好完成一桩善事。悟空腾云向云栈洞方向飞去",
},{
"终于找到了，这妖怪藏的地方还真隐蔽，待找到他后定要好好收拾一番。",
},
{
"该死的猴子,相信我,我会带着更强大的力量回来找你的!","死猪,临死了还废话"
},
{"你这不要脸的猪头，居然霸占人家的女儿，看我怎么收拾你。",
		"你这遭瘟的弼马温，如此多管闲事，看钯。" 
	}
	
};
/**
 * Five real tips, then four empty strings that pad the array to nine.
 */
final static String[] tipTexts = {
	"红色标记处为基础招式,使用左右键选择,按确定键选中后标记变为绿色",
	"按上下键切换到组合招设置框",
	"按确定键将当前基础招放进组合招,标记变为绿色代表设置成功",
	"同样左右键可以选择设置组合框的第几式,当然前提是上一式不为空",
	"演示完毕,重新演示?",
	"",
	"",
	"",
	""
};
/**
 * Six rows, each a pair of labels: hit effect first, combo rule second.
 */
final static String[][] actionLabels = {
	{"击退","可连招"},	
	{"击退","可连招"},
	{"击倒","不可连招"},
	{"击飞","可追击可连招"},
	{"击退","多次攻击可连招"},
	{"多次攻击","可连招"}
	
};
/**
 * Only row 0 holds an element, a single empty string; the other six rows have length zero.
 */
final static String[][] emptyStringLists = {
	{""},{},{},{},{},{},{}
};
final static String[] pauseMenuItems = {"返回游戏","操作说明","游戏设置","保存退出","退出游戏"};
final static String[] mainMenuItems = {"开始游戏","帮助信息","游戏设置","退出游戏"};
final static String[] continueMenuItems = {"新的游戏","继续游戏"};
final static String[] newGameMenuItems = {"新的游戏","没有存档"};
final static String[] infoMenuItems = {"游戏信息","操作说明","游戏关于"};
final static String[] hintLabels = {"游戏音效:","帮助提示:"};
final static String[] helpTexts = {

	 
	"\n2008年_12月游戏业务评审业务",
	"     -操作说明-\n\n单击5键：砍杀\n连续按5键：发动连击\n按1键：吃蟠桃补充HP\n按3键：吃三叶草解除异常\n0键：发动大招\n#键人物属性\n*键盘人物技能\n方向键：四方向行走\n右软键：系统菜单\n",
       "\n\n\n\n发行:\n-------\n-------\n客服电话及邮箱:\n-------\n-------"
	
};
final static String[] introTexts = {
	"东汉末年，诸侯割据，民生萧条，黄巾贼打着“苍天已死，黄天当立”的口号作乱，从此拉开了三国时期的序幕。",
	"黄巾之乱后，貂蝉因其优异的表现得到何进的赏识，并引见给王允，成为义女。时董卓占据洛阳，成为朝廷的大患。貂蝉肩负起国家大任，以美色得到董卓的信任，并借机刺杀董卓。此时以袁绍为首的联盟军已攻到洛阳城下。"
	
	
	};
/**
 * Eighteen paths, three per letter prefix; each index pairs with the same index in mapImages.
 */
public final static String[] mapFiles = {
"/map/m0.map",
"/map/m1.map",
"/map/m2.map",
"/map/s0.map",
"/map/s1.map",
"/map/s2.map",
"/map/j0.map",
"/map/j1.map",
"/map/j2.map",
"/map/b0.map",
"/map/b1.map",
"/map/b2.map",
"/map/d0.map",
"/map/d1.map",
"/map/d2.map",
"/map/n0.map",
"/map/n1.map",
"/map/n2.map",
};

/**
 * Each triple of maps shares one image; for example, index 4 loads /map/s1.map drawn with
 * /map/s0.png.
 */
public final static String[] mapImages = {
"/map/m0.png",
"/map/m0.png",
"/map/m0.png",
"/map/s0.png",
"/map/s0.png",
"/map/s0.png",
"/map/j0.png",
"/map/j0.png",
"/map/j0.png",
"/map/b0.png",
"/map/b0.png",
"/map/b0.png",
"/map/d0.png",
"/map/d0.png",
"/map/d0.png",
"/map/n0.png",
"/map/n0.png",
"/map/n0.png",
};

/**
 * Eight entries, five of sm0 then three of sm1, fewer than the eighteen in mapFiles.
 */
public final static String[] subMapFiles = {
"/map/sm0.map",
"/map/sm0.map",
"/map/sm0.map",
"/map/sm0.map",
"/map/sm0.map",
"/map/sm1.map",
"/map/sm1.map",
"/map/sm1.map",
};

public final static String[] minimapImage = {
"/map/smap.png"
};

static final String[] missionTexts = {"任务说明：消灭张角","任务说明：消灭董卓"};

GameData() {}

}
