/*
 * Models one game entity (the player, monsters whose stats come from tables or fixed numbers, or
 * image-only scenery) with its stats, position, facing and drawing. The constructor chosen sets
 * the source: a new Animator built from a given one, no animator, or a /other/o*.png strip through
 * loadSkin, which marks the actor as kind 111. applyKind fills hp, damage, speed, rewards and
 * bonuses either from the static per-level tables scaled by statScale or from fixed numbers per
 * kind. update advances the animator and animTicks, the movement methods change posX and posY (and
 * renderX and renderY within bounds), and paint, paintHealthBar and paintDamage draw the actor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {
    /**
     * Experience needed per level, read at index level - 1; applyKind always puts a new player at
     * level 1, so its expToNext starts at 100.
     */
    public static final int[] levelThresholds = {100, 200, 300, 400, 600, 900, 1200, 1700, 2500, 6000, 8000, 10000, 15000, 30000, 40000, 50000, 70000, 100000, 120000, 140000, 0};
    public static int stateStanding = 5;
    public static int stateMove = 4;
    public static int stateJumping = 7;
    public static int stateHit = 6;
    public static int stateDying = 9;
    public static int stateAttack = 8;
    public static int stateRecover = 11;
    public static int stateIdleAlt = 10;
    public static int stateWalkAlt = 13;
    public static int stateWalk = 12;
    public static int stateSpecialA = 15;
    public static int stateSpecialB = 14;
    public static int stateSpecialC = 17;
    public static int stateSpecialD = 16;
    public static int stateCharge = 20;
    public static int stateBlock = 21;
    public static int stateTaunt = 22;
    public static int stateCelebrate = 23;
    public static int stateGuard = 18;
    /**
     * stateCast shares the value 17 with stateSpecialC, so a comparison with either one matches
     * both.
     */
    public static int stateCast = 17;
    public static int directionRight = 1;
    public static int directionDown = 0;
    public static int directionNone = 0;
    public static int directionUp = 1;
    public static int directionLeft = 2;
    public static int frameA = 3;
    public static int frameB = 4;
    public static int frameC = 5;
    public static int frameD = 7;
    public static int frameE = 6;
    boolean hasTarget = false;
    int frameIndex = 0;
    public int prevState = 0;
    public int animPhase = 0;
    public int moveCounter = 0;
    public int hitCount = 0;
    /**
     * labelX and labelY are screen coordinates that paintDamage uses as given, with no camera
     * offset added.
     */
    public int labelY = 0;
    public int labelX = 0;
    public int damageBonus;
    boolean highlighted = false;
    public boolean dead = false;
    public int stunTime = 0;
    public boolean visible = false;
    public boolean active = false;
    public boolean locked = false;
    public boolean flashing = false;
    public boolean selected = false;
    public boolean attacking = false;
    public boolean blocked = false;
    public boolean hurt = false;
    public boolean inRange = false;
    public boolean knockedBack = false;
    public boolean fleeing = false;
    public int score = 0;
    public int hitWidth;
    public int hitHeight;
    public int attackRange;
    public int goldReward = 0;
    /**
     * Last id passed to setAnimation; it starts at 0, matching the animation the first constructor
     * selects, so a later setAnimation(0) leaves the running frame alone and only clears
     * animTicks.
     */
    public int currentAnim;
    public boolean canMove;
    /**
     * applyKind sets this to 100 for the monster kinds (120 for kind 20) whatever maxHp is; the
     * health bar is drawn from maxHp and currentHp instead.
     */
    public int maxHealth;
    public int detectRange;
    /**
     * renderX and renderY change only through setPosition and moveWithin, which checks its bounds
     * against them; drawing and hit tests use posX and posY.
     */
    public int renderX;
    public int renderY;
    /**
     * posX and posY are the centre of the collision box used by contains and intersects and the
     * point paint draws from; every movement method changes them.
     */
    public int posX;
    public int posY;
    /**
     * bodyWidth and bodyHeight give the full size of the box centred on the position; paint also
     * uses them as the size of the shadow ellipse.
     */
    public int bodyWidth;
    public int bodyHeight;
    /**
     * For image actors, how far the image's top-left corner sits left of and above the body box's
     * top-left corner.
     */
    public int imageOffsetX;
    public int imageOffsetY;
    /**
     * Number of equal-width frames placed side by side in image; one frame is the image width
     * divided by this.
     */
    public int imageFrames;
    /**
     * Counts update calls while alive and stays between 0 and 500; setAnimation clears it, and
     * paint divides it to pick strip frames and to bob fixed frames.
     */
    public int animTicks;
    /**
     * Number that paintDamage prints after a minus sign; damageShown 7 prints -7.
     */
    public int damageShown = 0;
    public int currentHp;
    public int maxHp;
    public int cooldownTime;
    public int exp;
    public int expToNext;
    public int expReward;
    public int level;
    public int coins;
    public int maxDamage;
    public int minDamage;
    public int defense;
    public int attackSpeed;
    public int dropChance;
    public int rangeBonus;
    public int lootChance;
    public int speedBonus;
    public int cost;
    public int armor;
    public int critChance;
    public int poisonPower;
    public static boolean soundOn = false;
    public static boolean vibrate = false;
    public static int maxDistance = 80;
    public static boolean debugMode = false;
    public static int nearRange = 100;
    public static boolean fullscreen = false;
    public static int farRange = 200;
    public int kind;
    public int stepX;
    public int stepY;
    public int roundCounter;
    public int index;
    public boolean shielded = false;
    public boolean attackReady = false;
    public int targetIndex = -1;
    public boolean waiting = false;
    public boolean spawned = false;
    /**
     * Facing as read by the step methods, moveWithin, flipDirection and faceTowards: 0 up, 1 down,
     * 2 left, 3 right. applyKind sets 1 for most kinds and 2 for kind 2.
     */
    public byte direction;
    public boolean exploded;

    // Per-level stat tables, indexed by [level][...][monster kind 3..6]
    public static int[][] hpByLevel={
        {15, 15, 15, 22}, {28, 20, 20, 30}, {36, 65, 42, 42}
    };
    /**
     * Supplies expReward for the table-driven kinds, multiplied by statScale; level 2, column 3
     * gives 60 for kind 6.
     */
    public static int[][] expByLevel={{15, 15, 15, 17}, {28, 15, 15, 30}, {60, 42, 42, 60}};
    /**
     * The layout is [level][0 = minimum, 1 = maximum][column]. For example, level 1 in column 2
     * gives damage from 2 to 4 before statScale is applied.
     */
    public static int[][][] damageTable={
        {{1, 1, 1, 1}, {2, 2, 2, 3}}, {{1, 2, 2, 2}, {4, 4, 4, 4}}, {{3, 3, 2, 2}, {6, 6, 5, 5}}
    };
    /**
     * Row 0 of each level feeds attackSpeed and row 1 feeds defense, both multiplied by statScale;
     * level 2, column 1 gives attack speed 3 and defense 6.
     */
    public static int[][][] speedTable={
        {{0, 0, 0, 1}, {2, 2, 2, 3}}, {{1, 1, 1, 2}, {3, 2, 2, 4}}, {{2, 3, 2, 2}, {3, 6, 4, 4}}
    };
    /**
     * Supplies cost for the table-driven kinds; its level 2 row is ordered differently from
     * expByLevel, so a level 2 kind 3 costs 30 but rewards 60 experience.
     */
    public static int[][] costByLevel={{15, 15, 15, 17}, {28, 15, 15, 30}, {30, 60, 42, 42}};
    /**
     * The rows feed the fields as 0 to dropChance, 1 to lootChance, 2 to speedBonus and 3 to
     * rangeBonus. These values are never multiplied by statScale.
     */
    public static int[][][] bonusTable={
        {{0, 0, 0, 0}, {0, 0, 0, 20}, {0, 0, 0, 0}, {20, 20, 20, 20}},    // level 0
        {{0, 0, 0, 0}, {20, 20, 20, 10}, {0, 0, 0, 20}, {10, 16, 16, 10}}, // level 1
        {{0, 0, 0, 0}, {30, 30, 20, 20}, {0, 0, 0, 0}, {30, 30, 15, 10}}   // level 2
    };
    /**
     * Shared by every actor and read only inside applyKind, so a change affects only actors whose
     * kind is applied afterwards; with statScale 2 a level 1 kind 3 gets 28 * 2 = 56 hp.
     */
    public static int statScale=1;
    public static int levelScale=1;
    public int pageIndex = 0; // index of the /other/o*.png image
    public boolean alive = false; // active and drawn
    public boolean interactable = false;
    public Animator animator = null; // Animator instance for unit sprites
    /**
     * Strip loaded by loadSkin; only the kind 111 branch of paint draws it.
     */
    Image image=null;
    public boolean queued;
    public boolean dashing;
    int counter=0;
    public static int maxCount=5;
    public static int maxLives=5;

    // constructor
    public Actor(int kind, Animator anim, int level) {
        // Builds a sprite-driven actor with its own Animator made from anim, set to animation 0
        // and frame 0, and then applies the kind at the given level.
        counter=0;
        this.animPhase = 0;
        this.moveCounter = 0;
        this.prevState = -1;
        this.imageOffsetX = 0;
        this.imageOffsetY = 0;
        this.frameIndex = -1; // -1 = cycle frames, >= 0 = fixed frame
        this.stunTime = 0;
        this.dead = false;
        this.highlighted = false;
        this.knockedBack = false;
        this.currentAnim = 0;
        this.roundCounter = 0;
        // level is stored before applyKind because kinds 3 to 6 and 20 index the three-row stat
        // tables with it, so it must be 0, 1 or 2 for them; kind 0 replaces it with 1.
        this.level = level;
        animator = new Animator(anim);
        animator.setPosition(0, 0);
        animator.setAnimation(0);
        animator.setFrame(0);
        applyKind(kind);
        // setPosition zeroes both the logical and the render coordinates, so they start equal.
        setPosition(0, 0);
        this.animTicks = 0;
    }

    public Actor(int kind) {
        // Builds an actor with no animator; level is not assigned here, so on a new object it is
        // still 0 and a kind 3 actor gets level 0 stats such as 15 hp. setAnimation, setState, and
        // update or paint for alive kinds other than 1 and 111 call the animator, so those need
        // one set first.
        this.counter=0;
        this.animPhase = 0;
        this.moveCounter = 0;
        this.prevState = -1;
        this.imageOffsetX = 0;
        this.imageOffsetY = 0;
        this.frameIndex = -1; // -1 = cycle frames, >= 0 = fixed frame
        this.stunTime = 0;
        this.dead = false;
        this.knockedBack = false;
        this.currentAnim = 0;
        this.roundCounter = 0;
        animator = null;
        applyKind(kind);
        setPosition(0, 0);
        this.animTicks = 0;
    }

    public Actor(int seq, int pageIndex) {
        // Builds an image-only scenery actor; loadSkin sets its kind to 111, loads the strip and
        // sizes its body for the page. The position is not set here, so it stays at 0, 0 until
        // setPosition is called.
        this.prevState = -1;
        this.imageOffsetX = 0;
        this.imageOffsetY = 0;
        this.frameIndex = -1; // -1 = cycle frames, >= 0 = fixed frame
        this.dead = false;
        loadSkin(pageIndex);
        this.animTicks = 0;
    }

    public void applyKind(int kind) {
        // Clears the attack and movement flags, then sets stats for the given kind. Kinds with no
        // case, such as 10 to 15, keep every other field as it was.
        this.kind = kind;
        this.attacking = false;
        this.blocked=false;
        this.hurt=false;
        this.queued = false;
        this.dashing = false;
        switch (kind) {
            case 0: // player
                this.hasTarget = false;
                this.damageShown = 0;
                this.alive = true;
                this.canMove = true;
                // Replaces any level given to the constructor; expToNext then reads
                // levelThresholds[0], which is 100.
                this.level = 1;
                this.exp = 0;
                this.expToNext = levelThresholds[this.level - 1];
                this.maxHp = 18;
                this.currentHp = 18;
                this.hitWidth = 6;
                this.hitHeight = 4;
                this.attackRange = 6;
                this.cooldownTime = 100;
                this.maxDamage = 2;
                this.minDamage = 1;
                this.attackSpeed = 1;
                this.defense = 1;
                this.goldReward = 100;
                this.coins = 0;
                this.bodyWidth = 18;
                this.bodyHeight = 8;
                this.stepX = 6;
                this.stepY = 4;
                this.direction = 1;
                break;
            case 1:
                // Kind 1 gets a 32 by 32 body and 1 hp but no maxHp; update skips its animator and
                // paint draws nothing for it.
                this.alive = true;
                this.canMove = true;
                this.currentHp = 1;
                this.bodyWidth = 32;
                this.bodyHeight = 32;
                this.direction = 1;
                break;
            case 2:
                // Kind 2 starts not alive, so update, paint, paintEffect and contains all ignore
                // it until alive is set.
                this.alive = false;
                this.maxHp = 1;
                this.currentHp = 1;
                this.bodyWidth = 16;
                this.bodyHeight = 16;
                this.stepX = 0;
                this.stepY = 0;
                this.direction = 2;
                break;
            case 3: // level-based stats, column 0
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                // The kind 3 values come from column 0 of each table at the current level, scaled
                // by statScale. For example, level 2 gives 36 hp.
                this.currentHp = hpByLevel[this.level][0]*statScale;
                this.maxHp = hpByLevel[this.level][0]*statScale;
                this.minDamage = damageTable[this.level][0][0]*statScale;
                this.maxDamage = damageTable[this.level][1][0]*statScale;
                this.attackSpeed = speedTable[this.level][0][0]*statScale;
                this.defense = speedTable[this.level][1][0]*statScale;
                this.expReward = expByLevel[this.level][0]*statScale;
                this.cost = costByLevel[this.level][0]*statScale;

               this.dropChance = bonusTable[this.level][0][0];
               this.rangeBonus = bonusTable[this.level][3][0];
               this.lootChance = bonusTable[this.level][1][0];
               this.speedBonus = bonusTable[this.level][2][0];
                break;
            case 4:
                // Kind 4 reads column 1 of the same tables; level 1 gives 20 hp and damage 2 to 4
                // before statScale.
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.currentHp = hpByLevel[this.level][1]*statScale;
                this.maxHp = hpByLevel[this.level][1]*statScale;
                this.minDamage = damageTable[this.level][0][1]*statScale;
                this.maxDamage = damageTable[this.level][1][1]*statScale;
                this.attackSpeed = speedTable[this.level][0][1]*statScale;
                this.defense = speedTable[this.level][1][1]*statScale;
                this.expReward = expByLevel[this.level][1]*statScale;
                this.cost = costByLevel[this.level][1]*statScale;
                this.dropChance = bonusTable[this.level][0][1];
                this.rangeBonus = bonusTable[this.level][3][1];
                this.lootChance = bonusTable[this.level][1][1];
                this.speedBonus = bonusTable[this.level][2][1];
                break;
            case 5:
                // Kind 5 reads column 2; level 2 gives 42 hp, damage 2 to 5 and a rangeBonus of
                // 15.
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.currentHp = hpByLevel[this.level][2]*statScale;
                this.maxHp = hpByLevel[this.level][2]*statScale;
                this.minDamage = damageTable[this.level][0][2]*statScale;
                this.maxDamage = damageTable[this.level][1][2]*statScale;
                this.attackSpeed = speedTable[this.level][0][2]*statScale;
                this.defense = speedTable[this.level][1][2]*statScale;
                this.expReward = expByLevel[this.level][2]*statScale;
                this.cost = costByLevel[this.level][2]*statScale;
                this.dropChance = bonusTable[this.level][0][2];
               this.rangeBonus = bonusTable[this.level][3][2];
               this.lootChance = bonusTable[this.level][1][2];
               this.speedBonus = bonusTable[this.level][2][2];
                break;
            case 6:
                // Kind 6 reads column 3; level 0 gives 22 hp and a lootChance of 20.
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.currentHp = hpByLevel[this.level][3]*statScale;
                this.maxHp = hpByLevel[this.level][3]*statScale;
                this.minDamage = damageTable[this.level][0][3]*statScale;
                this.maxDamage = damageTable[this.level][1][3]*statScale;
                this.attackSpeed = speedTable[this.level][0][3]*statScale;
                this.defense = speedTable[this.level][1][3]*statScale;
                this.expReward = expByLevel[this.level][3]*statScale;
                this.cost = costByLevel[this.level][3]*statScale;
                this.dropChance = bonusTable[this.level][0][3];
                this.rangeBonus = bonusTable[this.level][3][3];
                this.lootChance = bonusTable[this.level][1][3];
                this.speedBonus = bonusTable[this.level][2][3];
                break;
            case 7:
                // Of the kinds that set armor, only kind 7 sets it above 0.
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 5;
                this.critChance = 0;
                this.poisonPower = 0;
                // Kinds from 7 upward use fixed stats that ignore level and statScale.
                this.currentHp = 65;
                this.minDamage = 4;
                this.maxDamage = 8;
                this.attackSpeed = 3;
                this.defense = 5;
                this.expReward = 60;
                this.cost = 60;
                this.dropChance = 2;
                this.rangeBonus = 5;
                this.lootChance = 20;
                this.speedBonus = 0;
                this.maxHp = 65;
                break;
            case 8:
              this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                // Only kind 8 clears shielded here; other kinds keep whatever shielded held.
                this.shielded = false;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.maxHp = 100;
                this.currentHp = 100;
                this.minDamage = 3;
                this.maxDamage = 6;
                this.attackSpeed = 3;
                this.defense = 5;
                this.expReward = 90;
                this.cost = 90;
                this.dropChance = 2;
                this.rangeBonus = 5;
                this.lootChance = 10;
                this.speedBonus = 5;
                break;
            case 9:
               this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.maxHp = 110;
                this.currentHp = 110;
                this.minDamage = 4;
                this.maxDamage = 8;
                this.attackSpeed = 4;
                this.defense = 6;
                this.expReward = 100;
                this.cost = 100;
                this.dropChance = 2;
                this.rangeBonus = 5;
                this.lootChance = 5;
                this.speedBonus = 10;
                break;
            case 16:
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.maxHp = 28;
                this.currentHp = 28;
                this.minDamage = 1;
                this.maxDamage = 4;
                this.attackSpeed = 1;
                
                this.defense = 3;
                this.expReward = 28;
                this.cost = 28;
                this.dropChance = 2;
                this.rangeBonus = 10;
                this.lootChance = 20;
                this.speedBonus = 0;
                break;
                case 17:
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                // Kind 17 is the only kind given a poisonPower above 0.
                this.poisonPower = 5;
                this.maxHp = 65;
                this.currentHp = 65;
                this.minDamage = 3;
                this.maxDamage = 6;
                this.attackSpeed = 3;
               
                this.defense = 6;
                this.expReward = 60;
                this.cost = 60;
                this.dropChance = 2;
                this.rangeBonus = 10;
                this.lootChance = 10;
                this.speedBonus = 0;
                break;
                case 18:
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.maxHp = 265;
                this.currentHp = 265;
                this.minDamage = 8;
                this.maxDamage = 14;
                this.attackSpeed = 5;
               
                this.defense = 7;
                this.expReward = 260;
                this.cost = 260;
                this.dropChance = 1;
                this.rangeBonus = 5;
                this.lootChance = 0;
                this.speedBonus = 10;
                break;
                case 19:
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 16;
                this.bodyHeight = 8;
                this.detectRange = 25;
                this.maxHealth = 100;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                // Kind 19 has the most hp of the fixed-stat kinds, 1000, and the highest expReward
                // and cost, 1200.
                this.maxHp = 1000;
                this.currentHp = 1000;
                this.minDamage = 8;
                this.maxDamage = 14;
                this.attackSpeed = 6;
               
                this.defense = 8;
                this.expReward = 1200;
                this.cost = 1200;
                this.dropChance = 1;
                this.rangeBonus = 2;
                this.lootChance = 0;
                this.speedBonus = 2;
                break;
            case 20:
                // Kind 20 reads the level tables at column 1, giving the same stats as kind 4, but
                // has a wide 52 by 4 body and maxHealth 120.
                this.alive = true;
                this.canMove = true;
                this.attacking = false;
                this.bodyWidth = 52;
                this.bodyHeight = 4;
                this.detectRange = 25;
                this.maxHealth = 120;
                this.stepX = 3;
                this.stepY = 2;
                this.direction = 1;
                this.armor = 0;
                this.critChance = 0;
                this.poisonPower = 0;
                this.currentHp = hpByLevel[this.level][1]*statScale;
                this.maxHp = hpByLevel[this.level][1]*statScale;
                this.minDamage = damageTable[this.level][0][1]*statScale;
                this.maxDamage = damageTable[this.level][1][1]*statScale;
                this.attackSpeed = speedTable[this.level][0][1]*statScale;
                this.defense = speedTable[this.level][1][1]*statScale;
                this.expReward = expByLevel[this.level][1]*statScale;
                this.cost = costByLevel[this.level][1]*statScale;
                this.dropChance = bonusTable[this.level][0][1];
                this.rangeBonus = bonusTable[this.level][3][1];
                this.lootChance = bonusTable[this.level][1][1];
                this.speedBonus = bonusTable[this.level][2][1];
                break;
        }
    }

    public void loadSkin(int pageIndex) {
        // Turns this actor into image scenery: kind 111 makes update skip the animator and sends
        // paint to the strip branch. The path is built from pageIndex, so page 3 loads
        // /other/o3.png.
        this.queued = false;
        this.dashing = false;
        this.kind = 111;
        this.alive = true;
        this.pageIndex = pageIndex;
        this.image = GraphicsUtil.loadImage("/other/o" + pageIndex + ".png");
        // Set collision width/height and image offset per image
        switch (this.pageIndex) {
            // Pages 0 to 5 each get a single frame and 1 hp; any other page leaves the body size,
            // offsets and frame count as they were.
            case 0:
                this.currentHp = 1;
                this.bodyWidth = 17;
                this.bodyHeight = 8;
                this.imageOffsetX = 4;
                this.imageOffsetY = 28;
                this.imageFrames = 1;
                break;
            case 1:
                this.currentHp = 1;
                this.bodyWidth = 28;
                this.bodyHeight = 8;
                this.imageOffsetX = 3;
                this.imageOffsetY = 56;
                this.imageFrames = 1;
                break;
            case 2:
                this.currentHp = 1;
                this.bodyWidth = 29;
                this.bodyHeight = 8;
                this.imageOffsetX = 14;
                this.imageOffsetY = 56;
                this.imageFrames = 1;
                break;
            case 3:
                this.currentHp = 1;
                this.bodyWidth = 24;
                this.bodyHeight = 4;
                this.imageOffsetX = 4;
                this.imageOffsetY = 51;
                this.imageFrames = 1;
                break;
            case 4:
                this.currentHp = 1;
                this.bodyWidth = 32;
                this.bodyHeight = 6;
                this.imageOffsetX = 14;
                this.imageOffsetY = 52;
                this.imageFrames = 1;
                break;
            case 5:
                this.currentHp = 1;
                this.bodyWidth = 32;
                this.bodyHeight = 6;
                this.imageOffsetX = 3;
                this.imageOffsetY = 52;
                this.imageFrames = 1;
                break;
        }
    }

    public void update() {
        // Only alive actors advance; kinds 111 and 1 skip animator.nextFrame and only move the
        // tick counter.
        if (this.alive) {
            if(this.kind!=111 && this.kind!=1){
            animator.nextFrame();
            }
            this.animTicks++;
            // The counter wraps from 501 back to 0, so between calls it always lies in 0 to 500.
            if(this.animTicks>500){
            this.animTicks=0;
            }
        }
    }

    /**
     * Reverse the direction: left(2) and right(3), up(0) and down(1) swap.
     */
    public void flipDirection() {
        // Any other value is left as it is.
        if (this.direction == 2) {
            this.direction = 3;
        } else if (this.direction == 3) {
            this.direction = 2;
        } else if (this.direction == 0) {
            this.direction = 1;
        } else if (this.direction == 1) {
            this.direction = 0;
        }
    }

    public void setDirection(byte d) {
        this.direction = d;
    }

    public  void setPosition(int newX, int newY) {
        // Moves the logical and the render position together, so they agree until a step method
        // moves only posX and posY.
        this.posX = newX;
        this.renderX = this.posX;
        this.posY = newY;
        this.renderY = this.posY;
    }

    /** Set animation — calls animator.setAnimation and resets animTicks */
    public void setAnimation(int animId) {
        // Restarts at frame 0 only when the id changes; repeating the current id keeps the frame
        // running while animTicks still resets.
        if (this.currentAnim != animId) {
            this.currentAnim = animId;
            animator.setAnimation(animId);
            animator.setFrame(0);
        }
        this.animTicks = 0;
    }

    public void setState(int stateId) {
        // Hands stateId straight to animator.setFrame; no field of this actor changes.
        animator.setFrame(stateId);
    }

    // Move within the given bounds
    public  void moveWithin(int direction, int minX, int minY, int maxX, int maxY) {
        // The bound is checked against renderX or renderY before stepping, so the actor can pass
        // it by less than one step: with renderY 5, minY 0 and stepY 4 it moves to 1, then to -3,
        // then stops. posX and posY move by the same amount through stepInDirection, and direction
        // values outside 0 to 3 do nothing.
        switch (direction) {
            case 0:
                if (this.renderY > minY) {
                    this.renderY -= this.stepY;
                    this.stepInDirection(direction);
                }
                break;
            case 1:
                if (this.renderY < maxY) {
                    this.renderY += this.stepY;
                    this.stepInDirection(direction);
                }
                break;
            case 2:
                if (this.renderX > minX) {
                    this.renderX -= this.stepX;
                    this.stepInDirection(direction);
                }
                break;
            case 3:
                if (this.renderX < maxX) {
                    this.renderX += this.stepX;
                    this.stepInDirection(direction);
                }
                break;
        }
    }

    // Step in the given direction
    public void stepInDirection(int direction) {
        // Moves only posX and posY by one step and leaves the render position alone; moveWithin
        // calls it right after moving renderX or renderY.
        switch (direction) {
            case 0:
                this.posY -= this.stepY;
                break;
            case 1:
                this.posY += this.stepY;
                break;
            case 2:
                this.posX -= this.stepX;
                break;
            case 3:
                this.posX += this.stepX;
                break;
        }
    }

    /**
     * Move forward one step in current direction.
     * direction: 0=up, 1=down, 2=left, 3=right
     */
    public  void stepForward() {
        // Works like stepInDirection but uses the stored direction; the render coordinates stay
        // unchanged.
        switch (this.direction) {
            case 0:
                this.posY -= this.stepY;
                break;
            case 1:
                this.posY += this.stepY;
                break;
            case 2:
                this.posX -= this.stepX;
                break;
            case 3:
                this.posX += this.stepX;
                break;
            default:
                break;
        }
    }

    /**
     * Move back one step against the current direction.
     * direction: 0=up, 1=down, 2=left, 3=right
     */
    public  void stepBackward() {
        // With the direction and step sizes unchanged, this exactly undoes one stepForward.
        switch (this.direction) {
            case 0:
                this.posY += this.stepY;
                break;
            case 1:
                this.posY -= this.stepY;
                break;
            case 2:
                this.posX += this.stepX;
                break;
            case 3:
                this.posX -= this.stepX;
                break;
            default:
                break;
        }
    }

    /**
     * Turn Actor to face a target Actor.
     *
     * Compares posX/posY between this and the target to determine which direction
     * the sprite should point. When Y distance exceeds X distance, the dominant
     * axis wins (up/down). When X distance dominates, left/right wins.
     * When positions are identical, direction stays unchanged.
     */
    public void faceTowards(Actor target) {
        /*
         direction values — 0=up, 1=down, 2=left, 3=right
         */
        if (this.posY < target.posY) {
            // target is below — if distance left/right < distance up/down, face down (1)
            if (Math.abs(this.posX - target.posX) < Math.abs(this.posY - target.posY)) {
                // Example: from (0, 0) to a target at (3, 10) the horizontal gap 3 is less than
                // the vertical 10, so the actor faces down.
                this.direction = 1;
            } else if (Math.abs(this.posX - target.posX) >= Math.abs(this.posY - target.posY)) {
                // Equal gaps land here, so a diagonal target such as (5, 5) seen from (0, 0) turns
                // the actor right (3).
                if (this.posX < target.posX) {
                    this.direction = 3;
                }
                if (this.posX > target.posX) {
                    this.direction = 2;
                }
            }
        } else if (this.posY > target.posY) {
            // target is above — if distance left/right < distance up/down, face up (0)
            if (Math.abs(this.posX - target.posX) < Math.abs(this.posY - target.posY)) {
                this.direction = 0;
            } else if (Math.abs(this.posX - target.posX) >= Math.abs(this.posY - target.posY)) {
                if (this.posX < target.posX) {
                    this.direction = 3;
                }
                if (this.posX > target.posX) {
                    this.direction = 2;
                }
            }
        } else if (this.posY == target.posY) {
            // same y — compare x only
            if (this.posX < target.posX) {
                this.direction = 3;
            }
            if (this.posX > target.posX) {
                this.direction = 2;
            }
        }
    }

    /**
     * Check if a point is within this actor's collision bounds.
     */
    public boolean contains(int px, int py) {
        // Edges are inclusive and the half size uses >> 1, so an odd width such as 17 spans posX -
        // 8 to posX + 8, all 17 pixels. An actor that is not alive never contains a point.
        if (!this.alive) return false;
        if (px < posX - (bodyWidth  >> 1)) return false;
        if (py < posY - (bodyHeight >> 1)) return false;
        if (px > posX + (bodyWidth  >> 1)) return false;
        if (py > posY + (bodyHeight >> 1)) return false;
        return true;
    }

    /**
     * Check if this actor's collision bounds, centred on posX, posY, intersect an axis-aligned
     * bounding box.
     */
    public  boolean intersects(int x, int y, int w, int h) {
        // Touching edges count, so a box whose right edge x + w equals the body's left edge still
        // intersects. Unlike contains, alive is not checked here.
        return this.posX - (bodyWidth >> 1) <= x + w && this.posX + (bodyWidth >> 1) >= x
            && this.posY - (bodyHeight >> 1) <= y + h && this.posY + (bodyHeight >> 1) >= y;
    }

    /**
     * Draws the player (kind 0) through its Animator.
     */
    public void paintEffect(Graphics graphics, int offsetX, int offsetY, boolean isExploding)
    {
        // Kinds other than 0 draw nothing here, and isExploding is not read.
        if (!this.alive)
        {
            return;
        }
        if (this.kind == 0)
        {
            this.animator.paint(graphics, offsetX, offsetY);
            return;
        }
    }

    public  void paint(Graphics ctx, int offsetX, int offsetY) {
        if (!this.alive) return;
        // The screen position is the offset plus posX and posY; renderX and renderY are not used
        // for drawing.
        int px = offsetX + this.posX;
        int py = offsetY + this.posY;

        if (this.kind == 111) {
            // frameIndex -1 plays the strip; any other value shows that one frame steadily.
            if (this.frameIndex == -1) {
                // cycle through the image frames
                    ctx.setColor(0x2e2c2c);
                    // Shadow ellipse the size of the body box; page 5 is drawn without it.
                    if (this.pageIndex != 5) ctx.fillArc(px - (this.bodyWidth >> 1), py - (this.bodyHeight >> 1), this.bodyWidth, this.bodyHeight, 0, 360);

                    // Clips to one frame's width at the image's top-left, so only the chosen frame
                    // of the strip shows.
                    ctx.setClip(px - (this.bodyWidth >> 1) - (this.imageOffsetX), py - (this.bodyHeight >> 1) - (this.imageOffsetY), this.image.getWidth() / imageFrames, this.image.getHeight());
                    // The strip is shifted left by the frame width times the current frame,
                    // animTicks / 4 % imageFrames; with a 64 pixel image of 4 frames and animTicks
                    // 9 the frame is 2 and the shift is 32. Direction 2 draws the image as is;
                    // other directions go through GraphicsUtil.drawImage with mode 2.
                    if (this.direction == 2) {
                       ctx.drawImage(this.image, px - (this.bodyWidth >> 1) - this.image.getWidth() / imageFrames * (this.animTicks / 4 % this.imageFrames) - (this.imageOffsetX), py - (this.bodyHeight >> 1) - (this.imageOffsetY), 0);
                    } else {
                            GraphicsUtil.drawImage(ctx, this.image, (byte) 2, px - (this.bodyWidth >> 1) - this.image.getWidth() / imageFrames * (this.animTicks / 4 % this.imageFrames) - (this.imageOffsetX), py - (this.bodyHeight >> 1) - (this.imageOffsetY));
                    }

                    // Restores the clip so later drawing is not cut to this frame.
                    GraphicsUtil.resetClip(ctx);
                
            } else {
                ctx.setColor(0x2e2c2c);
                if (pageIndex != 5) ctx.fillArc(px - (this.bodyWidth >> 1), py - (this.bodyHeight >> 1), this.bodyWidth, this.bodyHeight, 0, 360);

                    // fixed frame, bobbing up and down
                    ctx.setClip(px - (this.bodyWidth >> 1) - (this.imageOffsetX), py - (this.bodyHeight >> 1) - (this.imageOffsetY) + (this.animTicks / 8 % 2), this.image.getWidth() / imageFrames, this.image.getHeight());
                    // Clip and image both move down by animTicks / 8 % 2, which is 0 for ticks 0
                    // to 7 and 1 for 8 to 15, so the frame shifts by one pixel every 8 updates.
                    ctx.drawImage(this.image, px - (this.bodyWidth >> 1) - this.image.getWidth() / imageFrames * frameIndex - (this.imageOffsetX), py - (this.bodyHeight >> 1) - (this.imageOffsetY) + (this.animTicks / 8 % 2), 0);
                    
                    GraphicsUtil.resetClip(ctx);
            }
            return;
        }

        // Kind 1 draws neither shadow nor sprite; other kinds get the body-sized shadow and then
        // the animator at the screen position, so the sprite lands on top.
        if (this.kind != 1) {
            ctx.setColor( 0x2e2c2c);
            ctx.fillArc(px - (this.bodyWidth >> 1), py - (this.bodyHeight >> 1), this.bodyWidth, this.bodyHeight, 0, 360);
        }
        
        if (this.kind != 1) this.animator.paint( ctx, px, py);
    }

    /**
     * Render only the damage label overlay.
     */
    public void paintDamage(Graphics ctx) {
        // Highlighted damage uses digit style 2, otherwise style 1; the label is drawn at labelX,
        // labelY with no offset.
        if (this.highlighted) {
           GraphicsUtil.drawDigitsWide(ctx, "-" + this.damageShown, Game.digitStyles[2], labelX, labelY);
        } else {
            GraphicsUtil.drawDigitsWide(ctx, "-" + this.damageShown, Game.digitStyles[1], labelX, labelY);
 }
    }

    /**
     * Draws the health bar above the actor.
     */
    public void paintHealthBar(Graphics ctx, int offsetX, int offsetY)
    {
        // The bar spans 11 pixels either side of posX and sits 39 above posY in screen space.
        int px = offsetX + this.posX;
        int py = offsetY + this.posY;
        ctx.setColor(0xff0000);
        // The red fill is clipped to a width in proportion to the remaining hp, 22 - 22 * lost /
        // maxHp with integer division: maxHp 18 and currentHp 9 give 22 - 198 / 18 = 11 pixels,
        // and 0 hp gives 0. maxHp must be nonzero.
        ctx.setClip(px - 11, py - 39, 22 - 22 * (this.maxHp - this.currentHp)/maxHp, 4);
        ctx.fillRect(px - 11, py - 39, 22, 4);
        // The clip is reset before the yellow outline, so the frame is drawn at full width even
        // when hp is low.
        GraphicsUtil.resetClip(ctx);
        ctx.setColor( 0xffff00);

        // The outline starts one pixel above the red fill, at py - 40.
        ctx.drawRect(px - 11, py - 40, 22, 4);
    }
}
