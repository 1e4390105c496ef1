/*
 * Runs one boss fight as a state machine chosen by kind (0, 4, 5, 6 or 7). The constructor sets
 * the body sprite, spawn point, health, score reward and part rectangles for the kind. Each frame,
 * update() moves the byte state forward by comparing Platform.getTime(1) with m_lastStateTime or
 * m_lastActionTime, sets velocities and spawns projectiles, and draw() renders the body and its
 * parts from the same fields. Hits come in through takeDamage, which uses applyDamage to lower a
 * health pool and stamp a hurt flag; below one health the boss moves to state 9, adds its score
 * and sets defeated. getHitbox and collideWithPlayer expose the part rectangles and contact
 * damage, and isSideHurt clears the hurt flags that draw reads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * sinTable, read below both as Entity.sinTable and unqualified, comes from the Entity interface.
 * All per-kind data lives in the public fields and is shared by update, draw, takeDamage and
 * getHitbox.
 */
public class BossBattle implements Entity {
    /**
     * Static, so one value covers every boss. isSideHurt clears a hurt flag only once more than
     * this much time has passed since the hit was stamped.
     */
    public static int invulnTime;
    /**
     * Per-kind 0/1 marker. For kinds 5 and 7, takeDamage sets it to 1 on a part-0 hit, and the
     * next attack choice in update becomes the punch or the circling attack. For kind 0 it records
     * that the current slam has already dropped.
     */
    public int hitFlag;
    /**
     * Step counter inside the current attack. Kind 5 counts fist shots and smoke puffs, kind 6
     * counts attacks up to a reposition at 4, kind 0 indexes m_bounds or counts burst shots up to
     * 10, and kind 7 is the orbit angle, stepped by 4 modulo 512.
     */
    public int attackStep;
    /**
     * Kind 0's wall-level projectile. update waits until it is null or inactive before choosing
     * the next move.
     */
    public Projectile lastBullet;
    /**
     * Hurt flags for part 0 and part 1. applyDamage sets them together with
     * leftHurtAt/rightHurtAt, and isSideHurt clears them once invulnTime has passed.
     */
    public boolean m_left, m_right;
    /**
     * m_target is an x goal: kind 6 uses it for its repositioning legs and kind 0 for centring
     * before the burst. m_targetY is kind 5's punch height, taken from the player's top plus a
     * quarter of their height.
     */
    public int m_target, m_targetY;
    /**
     * One-shot latch: set once the current attack has spawned its projectiles or reached its spot,
     * so later frames in the same state do not repeat the step.
     */
    public boolean actionDone;
    /**
     * Chooses the branch in every method. The constructor sets up nothing for a kind other than 0,
     * 4, 5, 6 or 7.
     */
    public int m_kind;
    public PlayerCharacter playerCharacter;
    public TileMap tileMap;
    public SideScrollingScreen screen;
    public Placement scratchRect;
    /**
     * Set by hide(). While true, draw and drawSupports return before drawing anything.
     */
    public boolean frozen;
    public boolean finished;
    /**
     * When true, kind 0's draw skips drawSupports. Kind 0 sets it to true at construction.
     */
    public boolean handsHidden;
    /**
     * Set in takeDamage when health drops below one, and reported by isDefeated.
     */
    public boolean defeated;
    /**
     * Kind 0 slam bookkeeping: true from the wind-up until the slam drops. If the 1000 timeout
     * arrives while it is still set, the drop is applied first so the part offsets balance out.
     */
    public boolean retreating;
    /**
     * Main body sprite. For kinds 0 and 5, the part rectangles are offsets from its bounds; for
     * kind 7 they are map coordinates.
     */
    public AnimatedSprite m_spr;
    /**
     * States used here: 0 start, 1 entrance or rise, 2 idle and choose, 3 kind 6 reposition, 7
     * attack, 8 kind 4 right-hand shot, 9 defeat.
     */
    public byte state;
    /**
     * Stamp of the last state change or attack step. update measures stateElapsed from it once at
     * the start of each frame.
     */
    public long m_lastStateTime;
    /**
     * Time each hurt flag was raised. applyDamage writes it only when the flag was clear, so
     * repeated hits do not extend the window.
     */
    public long leftHurtAt, rightHurtAt;
    /**
     * Kind 5 toggles it between 0 and 1, starting from -1, to alternate the top and bottom firing
     * spots. Kind 6 uses -1, 0 and 1 for its reposition legs. Kind 7 uses it to pick a pod or a
     * circling animation.
     */
    public int side;
    /**
     * Tile size taken from the map. Every offset and speed scales from it; for example, unit 16
     * gives wobble 1 and animDuration 4.
     */
    public int unit;
    /**
     * Map size in tiles, so m_cols * unit is the map width in pixels.
     */
    public int m_cols, m_rows;
    /**
     * Only its parity is used: even counts shake by +wobble and odd by -wobble, so the body
     * jitters back and forth.
     */
    public int flipCount;
    public int wobble;
    /**
     * Vertical step per frame while kind 4 rises in state 1 or sinks in state 9.
     */
    public int animDuration;
    /**
     * While true, getHitbox returns an empty rectangle for every part. Kind 4 starts hidden and
     * clears it when rising ends.
     */
    public boolean hidden;
    /**
     * Kind 4 attack timer, kept apart from m_lastStateTime. Kind 4's draw also uses it to show the
     * right hand's recoil frame for 500 after the last action.
     */
    public long m_lastActionTime;
    /**
     * Kind 4 round: round 1 has only the left hand, and round 2 adds the right hand and resets
     * both pools.
     */
    public int m_round;
    /**
     * Animation set loaded with the kind's set id and wrapped by m_spr.
     */
    public AnimationSet scratchSpriteSet;
    public boolean disposed;
    /**
     * Main health pool for every kind, and the left hand's pool for kind 4. Difficulty 1 doubles
     * it at construction.
     */
    public int m_healthLeft;
    /**
     * Kind 4 hand rectangles in map coordinates. A zero rectangle stands for a hand that is not
     * yet placed or already destroyed, and takeDamage tests posX != 0 so each hand bursts only
     * once.
     */
    public Placement leftHand, rightHand;
    /**
     * Second pool, lowered by applyDamage for any part other than 0; only kind 4 reads it.
     */
    public int m_healthRight;
    /**
     * Added to the saved score when the boss is defeated.
     */
    public int m_scoreReward;
    /**
     * Part rectangles. For kinds 0 and 5 they are offsets from m_spr's top-left; for kind 7 they
     * are map coordinates drawn directly. Kind 6 uses only m_headRect's size.
     */
    public Placement m_headRect, fistRect, leftPart, rightPart;
    /**
     * Kind 0 slam targets for the body's centre x, indexed by attackStep 0..5.
     */
    public int[] m_bounds;
    /**
     * Per-pod sub-state: one entry for kind 5, two for kind 7 (left pod 0, right pod 1).
     */
    public byte[] phase;
    /**
     * Kind 7 projectile chains, one Vector per pod, with the head at index 0. They are never added
     * to the sprite context, so update moves them and draw renders them itself.
     */
    public Vector[] m_bulletLists;
    /**
     * Kind 7 per-pod standing platforms. update puts one into the last two tileMap.ledgeZones
     * slots once that pod's chain is destroyed.
     */
    public FrameState[] m_bullets;
    /**
     * Kind 7 chain health per pod, refilled to 40 in state 2 when depleted. slotHealth[0] also
     * holds the 100-point health of the circling attack.
     */
    public int[] slotHealth;
    public int bulletSpeed;
    /**
     * Kind 7 hit flags and timestamps for each chain head. isSideHurt checks them with codes 2 and
     * 3.
     */
    public boolean[] podHurt;
    public long[] hurtTime;
    /**
     * Kind 7 blink toggles. draw flips one on every call while its pod is in phase 5 and draws the
     * marker on alternate frames.
     */
    public boolean[] leftHPSubtracted;

    static {
        // Hurt flags clear only after more than 100 has passed since the hit.
        invulnTime = 100;
    }

    /**
     * spawnRegion is read only by kind 4 (x) and kind 0 (y). Every kind needs tm and ss to be
     * non-null, because tm gives the map metrics and ss.difficulty is read at the end.
     */
    public BossBattle(int type, PlayerCharacter pc, TileMap tm, SideScrollingScreen ss,
            Placement spawnRegion) {
        m_kind = type;
        playerCharacter = pc;
        tileMap = tm;
        screen = ss;
        scratchRect = new Placement();
        frozen = false;
        finished = false;
        handsHidden = false;
        defeated = false;
        retreating = false;
        m_spr = null;
        state = 0;
        // The first stateElapsed in update is measured from construction.
        m_lastStateTime = Platform.getTime(1);
        leftHurtAt = 0L;
        rightHurtAt = 0L;
        side = -1;

        unit = tileMap.getTileSize();
        m_cols = tileMap.getCols();
        m_rows = tileMap.getRows();

        flipCount = 0;
        // Example: unit 20 gives wobble 2 and animDuration 5, so a rising kind 4 body moves 5
        // pixels up and 2 pixels sideways each frame.
        wobble = unit / 10;
        animDuration = unit / 4;
        hidden = false;

        m_lastActionTime = 0L;
        m_round = 1;
        scratchSpriteSet = new AnimationSet();
        disposed = false;

        if (Platform.getScreenWidth() == 176);

        switch (m_kind) {
            default:
                break;

            // Hands start as zero rectangles; state 0 of update places them relative to the body.
            case 4:
                leftHand = new Placement(0, 0, 0, 0);
                rightHand = new Placement(0, 0, 0, 0);

                scratchSpriteSet.load(63);
                tileMap.freezeX();

                m_spr = new AnimatedSprite(scratchSpriteSet);
                // Starts 2.5 units right of the spawn region with its top at the map's bottom
                // edge, for example y 320 with 20 rows of 16, so state 1 raises it into view.
                m_spr.setPosition(spawnRegion.posX + 5 * unit / 2,
                        m_rows * unit);
                // Size comes from sprite 236, which draw renders directly for this kind.
                m_spr.bounds.width = Platform.getSprite(236).getFrameWidth();
                m_spr.bounds.height = Platform.getSprite(236).getImageHeight();
                m_spr.enabled = false;
                m_spr.dragging = true;

                // Kept hidden so getHitbox returns empty rectangles until the rise ends.
                hidden = true;
                // Each hand has its own 50-point pool. The round change in takeDamage resets both
                // pools to 50.
                m_healthLeft = 50;
                m_healthRight = 50;
                m_scoreReward = 10000;
                break;

            case 5:
                scratchSpriteSet.load(65);

                m_spr = new AnimatedSprite(scratchSpriteSet);
                // Centres the sprite-53 body on x = 9.5 units; update then adds one more unit. For
                // example, unit 16 and a frame width of 64 give j = 152 - 32 = 120, so posX = 136.
                int j = (19 * unit) / 2
                        - Platform.getSprite(53).getFrameWidth() / 2;
                // Starts above the top edge by the height of sprites 53 and 56; state 1 lowers it
                // to the middle of the screen.
                m_spr.setPosition(j + unit,
                        -Platform.getSprite(53).getImageHeight()
                                - Platform.getSprite(56).getImageHeight());
                m_spr.enabled = true;
                m_spr.dragging = true;

                m_healthLeft = 200;
                m_scoreReward = 15000;

                // These rectangles are offsets inside the body. draw adds m_spr.bounds to each,
                // and collideWithPlayer uses rightPart as the punch band.
                m_headRect = new Placement(unit * 3 / 2, -unit,
                        Platform.getSprite(54).getFrameWidth(), Platform.getSprite(
                                54).getImageHeight());
                fistRect = new Placement(unit / 8, unit * 7 / 2 + 1,
                        Platform.getSprite(55).getFrameWidth(), Platform.getSprite(
                                55).getImageHeight());
                leftPart = new Placement(unit * 7 / 2, unit * 8,
                        Platform.getSprite(56).getFrameWidth(), Platform.getSprite(
                                56).getImageHeight());
                rightPart = new Placement(unit * 13 / 8,
                        unit * 31 / 8, Platform.getSprite(57)
                                .getFrameWidth(), Platform.getSprite(57)
                                .getImageHeight());

                // One phase entry drives both the move-to-spot and the punch sequences.
                phase = new byte[1];
                break;

            case 6:
                scratchSpriteSet.load(64);
                m_spr = new AnimatedSprite(scratchSpriteSet);
                // Starts at x = 36 units, with its bottom at row 20. State 1 slides it left until
                // three quarters of its width is inside the map.
                m_spr.setPosition(36 * unit, 20 * unit
                        - Platform.getSprite(52).getImageHeight());
                m_spr.dragging = true;
                m_spr.enabled = false;

                handsHidden = false;

                // Head strip: the rightmost 9 units of the body, 2 units tall. getHitbox part 0
                // uses only this width and height.
                m_headRect = new Placement(m_spr.bounds.width - 9 * unit, 0,
                        9 * unit, 2 * unit);
                m_healthLeft = 150;
                m_scoreReward = 15000;
                break;

            case 0:
                scratchSpriteSet.load(62);
                m_spr = new AnimatedSprite(scratchSpriteSet);
                // Horizontally centred on the map, resting with its bottom on spawnRegion.posY.
                m_spr.setPosition(m_cols * unit
                        / 2 - Platform.getSprite(46).getFrameWidth() / 2, spawnRegion.posY
                        - Platform.getSprite(46).getImageHeight());
                m_spr.enabled = true;
                m_spr.dragging = true;

                m_healthLeft = 200;
                m_scoreReward = 15000;

                // Head and fist are centred on the body's width; the head's bottom sits 3 units
                // below the body top.
                m_headRect = new Placement(
                        (Platform.getSprite(46).getFrameWidth() - Platform.getSprite(47)
                                .getFrameWidth()) / 2, unit * 3 - Platform
                                .getSprite(47).getImageHeight(), Platform.getSprite(47)
                                .getFrameWidth(), Platform.getSprite(47)
                                .getImageHeight());
                fistRect = new Placement(
                        (Platform.getSprite(46).getFrameWidth() - Platform.getSprite(48)
                                .getFrameWidth()) / 2, unit * 3 / 2, Platform
                                .getSprite(48).getFrameWidth(), Platform.getSprite(48)
                                .getImageHeight());
                // Both side parts overhang the body's edges by half their width and start 2 units
                // below its top. Kind 0 slams move them in steps of 2 units.
                leftPart = new Placement(-Platform.getSprite(49).getFrameWidth() / 2,
                        unit * 2, Platform.getSprite(49).getFrameWidth(), Platform
                                .getSprite(49).getImageHeight());
                rightPart = new Placement(Platform.getSprite(46).getFrameWidth()
                        - Platform.getSprite(49).getFrameWidth() / 2, unit * 2, Platform
                        .getSprite(49).getFrameWidth(), Platform.getSprite(49)
                        .getImageHeight());
                // Slam targets for the body centre at 80%, 30%, 70%, 40%, 60% and 50% of map
                // width. Even steps are reached moving right and odd steps moving left, so the
                // sweeps narrow in. Example: 12 cols of 16 gives 153, 57, 134, 76, 115, 96.
                m_bounds = new int[6];
                m_bounds[0] = m_cols * unit * 4 / 5;
                m_bounds[1] = m_cols * unit * 3 / 10;
                m_bounds[2] = m_cols * unit * 7 / 10;
                m_bounds[3] = m_cols * unit * 2 / 5;
                m_bounds[4] = m_cols * unit * 3 / 5;
                m_bounds[5] = m_cols * unit / 2;
                // Hides the side supports in draw for this kind.
                handsHidden = true;
                break;

            case 7:
                scratchSpriteSet.load(66);
                m_spr = new AnimatedSprite(scratchSpriteSet);
                // Centred on the map at y = 3.5 units. Circling phase 8 returns to this height.
                m_spr.setPosition((m_cols * unit - Platform.getSprite(58).getFrameWidth())
                        / 2, unit * 7 / 2);
                m_spr.enabled = true;
                m_spr.dragging = true;
                m_healthLeft = 160;
                m_scoreReward = 10000;
                // Kind 7 parts are in map coordinates. The head sits centred at 8 units down, and
                // the fist strip is a 4-unit-wide centre band at the same height, three quarters
                // of sprite 59's height.
                m_headRect = new Placement(
                        ((m_cols * unit) - Platform.getSprite(59).getFrameWidth()) / 2, unit * 8, Platform
                                .getSprite(59).getFrameWidth(), Platform.getSprite(59)
                                .getImageHeight());
                fistRect = new Placement(m_cols * unit / 2 - unit * 2, unit * 8, unit * 4, Platform
                        .getSprite(59).getImageHeight() * 3 / 4);
                // Pods sit half a unit in from each map edge at y = 3.5 units. Their shared y and
                // height let the chain code test leftPart for both pods.
                leftPart = new Placement(unit / 2, unit * 7 / 2, Platform
                        .getSprite(61).getFrameWidth(), Platform.getSprite(61)
                        .getImageHeight());
                rightPart = new Placement(m_cols * unit
                        - unit / 2
                        - Platform.getSprite(61).getFrameWidth(), unit * 7 / 2, Platform
                        .getSprite(61).getFrameWidth(), Platform.getSprite(61)
                        .getImageHeight());
                // One chain per pod; 30 is only the starting capacity.
                m_bulletLists = new Vector[2];
                m_bulletLists[0] = new Vector(30);
                m_bulletLists[1] = new Vector(30);
                phase = new byte[2];
                phase[0] = 0;
                phase[1] = 0;
                // Each platform is centred under its pod, half the pod's width and one unit tall,
                // overlapping the pod's bottom by a quarter unit. Example: a pod at x 8 and 32
                // wide gives a platform at x 16, 16 wide.
                m_bullets = new FrameState[2];
                m_bullets[0] = new FrameState();
                m_bullets[0].bounds = new Placement();
                m_bullets[0].bounds.posX = leftPart.posX + leftPart.width / 4;
                m_bullets[0].bounds.posY = leftPart.posY + leftPart.height - unit / 4;
                m_bullets[0].bounds.width = leftPart.width / 2;
                m_bullets[0].bounds.height = unit;
                m_bullets[1] = new FrameState();
                m_bullets[1].bounds = new Placement();
                m_bullets[1].bounds.posX = rightPart.posX + rightPart.width / 4;
                m_bullets[1].bounds.posY = rightPart.posY + rightPart.height - unit / 4;
                m_bullets[1].bounds.width = rightPart.width / 2;
                m_bullets[1].bounds.height = unit;
                // Starts at 0, which the refill loop in state 2 raises to 40 before the first
                // chain launches.
                slotHealth = new int[2];
                // Chain speed per frame for both axes, for example 8 at unit 16.
                bulletSpeed = unit / 2;
                podHurt = new boolean[2];
                hurtTime = new long[2];
                leftHPSubtracted = new boolean[2];
                leftHPSubtracted[0] = true;
                leftHPSubtracted[1] = true;
                break;
        }
        // Only m_healthLeft doubles: kind 0 goes from 200 to 400. Kind 4's m_healthRight keeps 50,
        // and the round-2 reset in takeDamage sets both hands back to 50.
        if (screen.difficulty == 1)
            m_healthLeft *= 2;
    }

    /**
     * Computes the horizontal distance between the given widget and the player's
     * widget.
     * 
     * @param button
     *            the widget to calculate the distance to
     * @return the distance between the given widget and the player's widget
     */
    private int horizontalGap(AnimatedSprite button) {
        // Positive when the sprite's centre is right of the player's centre. Kind 6 uses it to
        // pick attacks and to set a flag on the aimed shot.
        return button.bounds.posX + button.bounds.width / 2
                - (playerCharacter.bounds.posX + playerCharacter.bounds.width / 2);
    }

    /**
     * Computes the vertical distance between the given widget and the player's
     * widget.
     * 
     * @param button
     *            the widget to calculate the distance to
     * @return the distance between the given widget and the player's widget
     */
    private int verticalGap(AnimatedSprite button) {
        // Positive when the sprite's centre is lower on screen than the player's, since y grows
        // downward.
        return button.bounds.posY + button.bounds.height / 2
                - (playerCharacter.bounds.posY + playerCharacter.bounds.height / 2);
    }

    /**
     * Spawns a projectile of the given type near the given point.
     * 
     * @param n
     *            the type of projectile to spawn
     * @param i
     *            the x position of the projectile
     * @param j
     *            the y position of the projectile
     * @param k
     *            the projectile's x velocity
     * @param l
     *            the projectile's y velocity
     */
    public void spawnBullet(byte n, int i, int j, int k, int l) {
        // i and j are the centre of the new projectile; each case subtracts half the sprite's
        // frame width and image height. Case 5 instead ends 2.5 units left of i, drops a quarter
        // unit, and ignores k and l in favour of zero velocity.
        Projectile e = null;

        switch (n) {
            default:
                break;

            case 0:
                e = new Projectile(i - Platform.getSprite(68).getFrameWidth() / 2,
                        j - Platform.getSprite(68).getImageHeight() / 2,
                        20, true, k, l,
                        true, false, m_spr.enabled, 3500, false, 0, 68, (byte) 0,
                        false, 12, tileMap.getContext(), 0, false, false);
                break;

            case 1:
                e = new Projectile(i - Platform.getSprite(69).getFrameWidth() / 2,
                        j - Platform.getSprite(69).getImageHeight() / 2,
                        20, true, k, l,
                        false, false, m_spr.enabled, 3500, false, 0, 69, (byte) 0,
                        false, 12, tileMap.getContext(), 0, false, false);
                break;

            case 2:
                e = new Projectile(i - Platform.getSprite(70).getFrameWidth() / 2,
                        j - Platform.getSprite(70).getImageHeight() / 2,
                        250, true, k, l,
                        true, false, m_spr.enabled, 5000, false, 0, 70, (byte) 0,
                        false, 12, tileMap.getContext(), 0, false, false);
                break;

            case 3:
                // Unlike the other cases, this one passes a fixed true where the rest pass
                // m_spr.enabled.
                e = new Projectile(i - Platform.getSprite(44).getFrameWidth() / 2,
                        j - Platform.getSprite(44).getImageHeight() / 2,
                        50, false, k, l,
                        true, false, true, 5000, false, 0, 44, (byte) 12,
                        true, 20, tileMap.getContext(), 0, false, false);
                break;

            case 4:
                e = new Projectile(i - Platform.getSprite(241).getFrameWidth() / 2,
                        j - Platform.getSprite(241).getImageHeight() / 2,
                        20, true,
                        k, l,
                        false, false, m_spr.enabled, 3500, false, 0, 241,
                        (byte) 0, false, 12, tileMap.getContext(),
                        0, false, false);
                break;

            case 5:
                e = new Projectile(i - Platform.getSprite(243).getFrameWidth() - 5 * unit / 2,
                        j - Platform.getSprite(243).getImageHeight() / 2 + unit / 4, 20, true,
                        0, 0, true, false, m_spr.enabled, 1200, false, 0, 243,
                        (byte) 0, false, 12, tileMap.getContext(), 0, false, false);
                break;
        }

        // A type with no case leaves e null, so nothing is added.
        if (e != null)
            tileMap.getContext().addSprite(e);
    }

    /**
     * Subtracts a specified amount of health from this entity.
     * 
     * @param i
     *            the amount of health to subtract
     * @param flag
     *            unused
     * @param n
     *            which bossbattle hitbox has been struck
     */
    public void takeDamage(int i, boolean flag, int n) {
        // Kind 7 skips this step because its branch below decides whether the hit drains the
        // circling pool or main health. Every other kind applies the hit first, so the checks
        // below see the new health.
        if (m_kind != 7)
            applyDamage(i, n);

        switch (m_kind) {
            default:
                break;

            case 6:
                // Below one covers zero and negative health, since applyDamage subtracts without
                // clamping.
                if (m_healthLeft < 1) {
                    defeated = true;
                    tileMap.startAnimation(2, 1, 4000L, 2);
                    state = 9;
                    m_lastStateTime = Platform.getTime(1);
                    m_spr.handleEvent(8, Platform.getTime(1));
                    tileMap.getContext().getEffects().emitSparks(m_spr.bounds.posX
                            + m_spr.bounds.width / 2, m_spr.bounds.posY);
                    screen.game.saveGame.progress.score += m_scoreReward;
                }
                break;

            case 0:
                if (m_healthLeft < 1) {
                    defeated = true;
                    tileMap.startAnimation(2, 1, 4000L, 2);
                    state = 9;
                    m_lastStateTime = Platform.getTime(1);
                    m_spr.handleEvent(5, Platform.getTime(1));
                    tileMap.getContext().getEffects().emitSparks(m_spr.bounds.posX
                            + m_spr.bounds.width / 2, m_spr.bounds.posY);
                    screen.game.saveGame.progress.score += m_scoreReward;
                }
                break;

            case 4:
                // The left hand's pool is empty in round 1. It bursts at the hand centre, screen
                // sprites are cleared, and the boss restarts at state 0 in round 2, where update
                // re-places both hands and rises again.
                if (m_round == 1 && m_healthLeft < 1) {
                    tileMap.getContext().getEffects().emitSparks(leftHand.posX
                            + leftHand.width / 2, leftHand.posY
                            + leftHand.height / 2);
                    tileMap.getContext().removeSpritesIn(tileMap.getScreenRect());
                    m_round = 2;
                    state = 0;
                    m_healthLeft = 50;
                    m_healthRight = 50;
                } else if (m_round == 2) {
                    // A destroyed hand becomes a zero rectangle, so getHitbox returns an empty box
                    // for it and this burst runs only once per hand.
                    if (m_healthLeft < 1 && leftHand.posX != 0) {
                        tileMap.getContext().getEffects().emitSparks(leftHand.posX
                                + leftHand.width / 2, leftHand.posY
                                + leftHand.height / 2);
                        leftHand = new Placement(0, 0, 0, 0);
                    }

                    if (m_healthRight < 1 && rightHand.posX != 0) {
                        tileMap.getContext().getEffects().emitSparks(rightHand.posX
                                + rightHand.width / 2, rightHand.posY
                                + rightHand.height / 2);
                        rightHand = new Placement(0, 0, 0, 0);
                    }

                    // The boss is defeated only when both round-2 pools are empty, whichever hand
                    // falls last.
                    if (m_healthLeft < 1 && m_healthRight < 1) {
                        tileMap.getContext().removeSpritesIn(tileMap.getScreenRect());
                        tileMap.getContext().removeSpritesIn(tileMap.getScreenRect());
                        defeated = true;
                        tileMap.startAnimation(2, 1, 6000L, 2);
                        state = 9;
                        m_lastStateTime = Platform.getTime(1);
                        screen.game.saveGame.progress.score += m_scoreReward;
                    }
                }
                break;

            case 5:
                // A head hit (part 0) arms the punch unless it lands within 200 of the last state
                // stamp while animation 2 plays. hitFlag must still be 0, so it arms only once
                // until update consumes it.
                if ((Platform.getTime(1) - m_lastStateTime >= 200L
                        || m_spr.getAnimationId() != 2) && n == 0 && hitFlag == 0)
                    hitFlag = 1;

                if (m_healthLeft < 1) {
                    defeated = true;
                    tileMap.startAnimation(2, 1, 4000L, 2);
                    state = 9;
                    if (!Audio.diedThisLevel)
                        Audio.showNotice(5);
                    m_lastStateTime = Platform.getTime(1);
                    m_spr.handleEvent(5, Platform.getTime(1));
                    tileMap.getContext().getEffects().emitSparks(m_spr.bounds.posX
                            + m_spr.bounds.width / 2, m_spr.bounds.posY);
                    screen.game.saveGame.progress.score += m_scoreReward;
                }
                break;

            case 7:
                // While circling (state 7, animation 2 or 3), head hits drain slotHealth[0], the
                // pool set to 100 when the orbit starts, and raise m_left so the body blinks.
                // Part-1 hits do nothing then. Any other time, the hit goes to applyDamage and a
                // head hit makes the next choice a circling attack.
                if (state == 7
                        && (m_spr.getAnimationId() == 2 || m_spr.getAnimationId() == 3)) {
                    if (n == 0) {
                        if (!m_left) {
                            m_left = true;
                            leftHurtAt = Platform.getTime(1);
                        }
                        slotHealth[0] -= i;
                    }
                } else {
                    applyDamage(i, n);

                    if (n == 0)
                        hitFlag = 1;
                }

                // The state != 9 check keeps the reward, the lives change and the save from
                // running again on later hits.
                if (m_healthLeft < 1 && state != 9) {
                    defeated = true;
                    tileMap.startAnimation(2, 1, 4000L, 2);
                    state = 9;
                    screen.game.saveGame.progress.lives = 6;
                    Audio.showNotice(8);
                    if (!Audio.diedThisLevel)
                        Audio.showNotice(7);
                    m_lastStateTime = Platform.getTime(1);
                    m_spr.handleEvent(5, Platform.getTime(1));
                    tileMap.getContext().getEffects().emitSparks(m_spr.bounds.posX
                            + m_spr.bounds.width / 2, m_spr.bounds.posY);
                    screen.game.saveGame.progress.score += m_scoreReward;
                    // The serialized progress is written to cache slot 0. Any exception is
                    // swallowed, so defeat goes on even if saving fails.
                    try {
                        CacheFacade.save(0, screen.game.saveGame.serialize());
                    } catch (Exception exception2) {
                    }
                }
                break;
        }
    }

    /**
     * Draws the three segments beneath each side part of the kind 0 boss.
     * 
     * @param g
     *            the graphics engine to draw the graphics onto
     */
    public void drawBorders(Graphics g) {
        // Called from draw for kind 0. Each side gets three segments between the body and its
        // part. Their y is the body top plus 3 units plus (partY - 3 units) divided by 3, 2 and 1
        // for k = 0, 1, 2, so the last segment reaches the part.
        int i = leftPart.posY;
        int j = rightPart.posY;
        // The frame follows how far the part is lowered: t = partY / 2 units, capped at 2, and the
        // frame is 2 - t. At unit 16, the rest posY of 32 gives frame 1, raised to 0 gives frame
        // 2, and slammed to 64 gives frame 0.
        int t = i / (unit * 2);
        int u = t > 2 ? 2 : t;

        for (int k = 0; k < 3; k++) {
            // Left segments step in from the left edge by (2 - k) * 2/3 unit, so the top one is
            // 4/3 unit inward and the bottom one sits at the edge.
            tileMap.drawSprite(g, m_spr.bounds.posX
                    - Platform.getSprite(51).getFrameWidth() / 3
                    + (unit * (2 - k) * 2) / 3, m_spr.bounds.posY + unit * 3
                    + ((i - unit * 3) / (3 - k)), Platform.getSprite(51), 2 - u, true,
                    true);
        }

        t = j / (unit * 2);
        u = t > 2 ? 2 : t;

        for (int l = 0; l < 3; l++) {
            // Mirror of the left column: offsets are measured back from the body's right edge,
            // less two thirds of the segment width.
            tileMap.drawSprite(g, m_spr.bounds.posX + m_spr.bounds.width
                    - Platform.getSprite(51).getFrameWidth() * 2 / 3
                    - ((unit * (2 - l) * 2) / 3), (m_spr.bounds.posY + unit * 3)
                    + ((j - unit * 3) / (3 - l)), Platform.getSprite(51), 2 - u, true,
                    false);
        }
    }

    /**
     * Handles collisions between bossbattles and the player character.
     * 
     * @param pc
     *            the player widget to check collisions against
     */
    public void collideWithPlayer(PlayerCharacter pc) {
        // Each kind hurts the player only through its own active zone. Other kinds do nothing
        // here.
        switch (m_kind) {
            default:
                break;

            case 7:
                // Kind 7's body hurts only during the circling animations 2 and 3.
                if ((m_spr.getAnimationId() == 2 || m_spr.getAnimationId() == 3)
                        && tileMap.intersects(m_spr.bounds, pc.bounds))
                    pc.takeHit(1);
                break;

            case 5:
                // Kind 5 hurts only while the punch is out (animation 2, phase 7). The zone is a
                // band of rightPart that starts an eighth of its height down and is half its
                // height tall.
                if (m_spr.getAnimationId() == 2 && phase[0] == 7) {
                    Placement p = new Placement(m_spr.bounds.posX + rightPart.posX,
                            m_spr.bounds.posY + rightPart.posY + rightPart.height / 8,
                            rightPart.width, rightPart.height / 2);
                    if (tileMap.intersects(p, pc.bounds))
                        pc.takeHit(1);
                }
                break;

            case 6:
                if (tileMap.intersects(m_spr.bounds, pc.bounds)
                        || tileMap.intersects(m_spr.getAbsoluteBounds(),
                                pc.bounds)) {
                    // Any contact with kind 6's body, checked against both its bounds and its
                    // absolute bounds, costs 25.
                    pc.takeHit(25);
                }
                break;

            case 0:
                // During slams (animation 2), once the body has reached its spot (actionDone), the
                // part on the active side hurts. An even attackStep means the left part, an odd
                // one the right part, as in update.
                if (m_spr.getAnimationId() == 2
                        && actionDone)
                    if (tileMap.intersects(
                            attackStep % 2 == 0 ? new Placement(
                                    m_spr.bounds.posX + leftPart.posX,
                                    m_spr.bounds.posY
                                            + leftPart.posY, leftPart.width,
                                    leftPart.height) : new Placement(
                                    m_spr.bounds.posX + rightPart.posX,
                                    m_spr.bounds.posY
                                            + rightPart.posY, rightPart.width,
                                    rightPart.height), pc.bounds))
                        pc.takeHit(1);
                break;
        }
    }

    /**
     * Returns true if the boss is defeated.
     * 
     * @return true if the boss is defeated, false otherwise.
     */
    public boolean isDefeated() {
        return defeated;
    }

    /**
     * Updates the boss battle depending on the type of boss battle it is.
     */
    public void update() {
        // Computed once per frame. Later steps that re-stamp m_lastStateTime do not change it,
        // except kind 7's phase 4 to 5 change, which sets it to zero.
        long stateElapsed = Platform.getTime(1) - m_lastStateTime;

        // The label lets kind 7's chain loop leave the whole kind switch when the player dies,
        // which skips moveEntity and activate for that frame.
        outer:
        switch (m_kind) {
            default:
                break;

            case 4:
                switch (state) {
                    default:
                        break;

                    case 0: // initial state
                        // State 0 runs once per round, placing the hands relative to the body
                        // before the rise. Round 1 places only the left hand, 4 units below the
                        // body top.
                        if (m_round == 1)
                            leftHand = new Placement(m_spr.getBounds().posX
                                    + 3 * unit / 4, m_spr.getBounds().posY
                                    + 4 * unit, Platform.getSprite(242).getFrameWidth(),
                                    Platform.getSprite(242).getImageHeight());

                        else if (m_round == 2) {
                            // At unit 16 the right hand goes 21/4 units (84 px) below the top.
                            // Other sizes use 9/2 units, for example 90 px at unit 20.
                            if (unit == 16)
                                rightHand = new Placement(m_spr.getBounds().posX
                                        + 7 * unit / 4, m_spr.getBounds().posY
                                        + 21 * unit / 4,
                                        Platform.getSprite(238).getFrameWidth(),
                                        Platform.getSprite(238).getImageHeight());
                            else
                                rightHand = new Placement(m_spr.getBounds().posX
                                        + 7 * unit / 4, m_spr.getBounds().posY
                                        + 9 * unit / 2,
                                        Platform.getSprite(238).getFrameWidth(),
                                        Platform.getSprite(238).getImageHeight());
                            // In round 2 the left hand sits lower, 13.5 units below the body top.
                            leftHand = new Placement(m_spr.getBounds().posX
                                    + 3 * unit / 4, m_spr.getBounds().posY + 27
                                    * unit / 2, Platform.getSprite(242).getFrameWidth(),
                                    Platform.getSprite(242).getImageHeight());
                        }

                        state = 1;
                        break;

                    case 1: // rising phase
                        // The body rises animDuration per frame until its top reaches rows*unit -
                        // 10.5 units. Example: 20 rows of 16 stops at y 152 after about 42 frames
                        // from 320. The hands move by the same amounts so they stay attached.
                        if (m_round == 1 && m_spr.getBounds().posY > m_rows
                                * unit - 21 * unit / 2) {
                            int oscillation = (flipCount++ % 2) == 0 ? wobble
                                    : -wobble;

                            m_spr.setPosition(m_spr.getBounds().posX
                                    + oscillation, m_spr.getBounds().posY
                                    - animDuration);
                            leftHand.posX += oscillation;
                            leftHand.posY -= animDuration;
                        }

                        else if (m_round == 2 && m_spr.getBounds().posY > m_rows
                                * unit - 20 * unit) {
                            int oscillation = (flipCount++ % 2) == 0 ? wobble
                                    : -wobble;

                            m_spr.setPosition(m_spr.getBounds().posX
                                    + oscillation, m_spr.getBounds().posY
                                    - animDuration);
                            leftHand.posX += oscillation;
                            leftHand.posY -= animDuration;
                            rightHand.posX += oscillation;
                            rightHand.posY -= animDuration;
                        }

                        else {
                            // At the top, the decoration pieces are added at the same offsets draw
                            // used for sprites 240 and 239 during the rise (draw adds 5 to y).
                            // Once the state leaves 1, draw stops drawing them.
                            if (m_round == 1) {
                                tileMap.getContext()
                                        .addPiece(17,
                                                m_spr.getBounds().posX + 5
                                                        * unit / 4,
                                                m_spr.getBounds().posY - 9 * unit
                                                        / 4, tileMap.getScreenRect(),
                                                (byte) 1, (byte) 0, true,
                                                false, true);

                                tileMap.getContext().addPiece(240,
                                        leftHand.posX - 6 * unit / 4,
                                        leftHand.posY - 9 * unit / 4,
                                        tileMap.getScreenRect(), (byte) 22, (byte) 4,
                                        true, true, true);

                                tileMap.getContext().addPiece(239,
                                        leftHand.posX + 4 * unit / 4,
                                        leftHand.posY - 10 * unit / 4,
                                        tileMap.getScreenRect(), (byte) 22, (byte) 4,
                                        true, true, true);

                                // The fight is now live: state 2 starts the shot timer, and
                                // getHitbox stops returning empty boxes.
                                state = 2;
                                hidden = false;

                                // Round 1 reaches this branch once per fight, so this block runs
                                // at most once.
                                if (GameMenu.gameCanvas.isUnlocked(0) == false) {
                                    Platform.setMusicEnabled(false);
                                    GameMenu.soundOn = true;
                                    GameMenu.gameCanvas.prepareSend(0);
                                    GameMenu.savedKeyState = 101;
                                }

                            } else if (m_round == 2) {
                                tileMap.getContext()
                                        .addPiece(17,
                                                m_spr.getBounds().posX + 1
                                                        * unit / 4,
                                                m_spr.getBounds().posY - 6 * unit
                                                        / 4, tileMap.getScreenRect(),
                                                (byte) 1, (byte) 0, true,
                                                false, true);
                                tileMap.getContext()
                                        .addPiece(17,
                                                m_spr.getBounds().posX + 5
                                                        * unit / 4,
                                                m_spr.getBounds().posY - 6 * unit
                                                        / 4, tileMap.getScreenRect(),
                                                (byte) 1, (byte) 0, true,
                                                false, true);
                                tileMap.getContext()
                                        .addPiece(17,
                                                m_spr.getBounds().posX + 9
                                                        * unit / 4,
                                                m_spr.getBounds().posY - 6 * unit
                                                        / 4, tileMap.getScreenRect(),
                                                (byte) 1, (byte) 0, true,
                                                false, true);
                                // The fourth piece is added only if its centre would lie left of
                                // the screen width.
                                if ((m_spr.getBounds().posX + 13 * unit / 4 + Platform
                                        .getSprite(17).getFrameWidth() / 2) < Platform
                                        .getScreenWidth()) {
                                    tileMap.getContext()
                                            .addPiece(17,
                                                    m_spr.getBounds().posX + 13
                                                            * unit / 4,
                                                    m_spr.getBounds().posY - 6 * unit
                                                            / 4,
                                                    tileMap.getScreenRect(),
                                                    (byte) 1, (byte) 0, true,
                                                    false, true);
                                }

                                tileMap.getContext().addPiece(240,
                                        leftHand.posX - 6 * unit / 4,
                                        leftHand.posY - 14 * unit / 4,
                                        tileMap.getScreenRect(), (byte) 22, (byte) 4,
                                        true, true, true);

                                tileMap.getContext().addPiece(239,
                                        leftHand.posX + 4 * unit / 4,
                                        leftHand.posY - 23 * unit / 8,
                                        tileMap.getScreenRect(), (byte) 22, (byte) 4,
                                        true, true, true);
                                state = 2;
                                hidden = false;
                            }
                        }
                        // Stamped on every rising frame too, so the first 3500 idle wait starts
                        // when the rise ends.
                        m_lastActionTime = Platform.getTime(1);
                        break;

                    case 2: // idle
                        // Every 3500, checks whether the player's vertical span straddles a hand's
                        // centre line. The right hand is tested second, so if both line up it
                        // wins. The timer restarts even when neither lines up.
                        if ((Platform.getTime(1) - m_lastActionTime) > 3500L) {
                            int i = playerCharacter.bounds.posY;
                            int j = playerCharacter.bounds.height;
                            int k = leftHand.posY + leftHand.height / 2;
                            int l = rightHand.posY + rightHand.height / 2;

                            if (i < k && (i + j) > k) {
                                state = 7;
                            }

                            if (m_round == 2 && i < l && (i + j) > l) {
                                state = 8;
                            }

                            m_lastActionTime = Platform.getTime(1);
                        }
                        break;

                    // Firing ball attacks
                    case 7: // left hand
                    case 8: // right hand
                        // The hand fires 1000 after it was chosen. spawnBullet type 5 places the
                        // shot left of the given x, and the stamp below drives the right hand's
                        // recoil frame in draw.
                        if ((Platform.getTime(1) - m_lastActionTime) >= 1000L) {
                            if (state == 7) {
                                spawnBullet((byte) 5, leftHand.posX + 3 * unit,
                                        leftHand.posY + 5 * unit / 4, 0, 0);
                                tileMap.startTimedEffect(1, 0, 1200L);
                            }

                            else if (state == 8) {
                                spawnBullet((byte) 5, rightHand.posX + 5 * unit / 2,
                                        rightHand.posY + unit / 2, 0, 0);
                                tileMap.startTimedEffect(1, 0, 1200L);
                            }

                            state = 2;
                            m_lastActionTime = Platform.getTime(1);
                        }
                        break;

                    // Defeat
                    case 9: {
                        // The defeated body sinks by animDuration per frame with the same shake.
                        // Three random sparks inside its bounds are emitted each frame, and this
                        // state has no exit.
                        int oscillation = (flipCount++ % 2) == 0 ? wobble
                                : -wobble;

                        m_spr.setPosition(oscillation + m_spr.getBounds().posX,
                                m_spr.getBounds().posY + animDuration);

                        for (int i = 0; i < 3; i++) {
                            int j = Platform.randomInt(m_spr.bounds.posX,
                                    m_spr.bounds.posX + m_spr.bounds.width);
                            int k = Platform.randomInt(m_spr.bounds.posY,
                                    m_spr.bounds.posY + m_spr.bounds.height);
                            tileMap.getContext().getEffects().emitSparks(j, k);
                        }
                        break;
                    }
                }
                break;

            case 5:
                switch (state) {
                    default:
                        break;

                    case 0:
                        // The stamp also starts the timer read by state 2.
                        m_lastStateTime = Platform.getTime(1);
                        state = 1;
                        break;

                    case 1:
                        // Falls at half a unit per frame, applied by moveEntity after the switch,
                        // until its top reaches half of (screen height - sprite 53 height).
                        if (m_spr.bounds.posY < (Platform.getScreenHeight() - Platform.getSprite(
                                53).getImageHeight()) / 2) {
                            m_spr.velocityY = unit / 2;
                        } else {
                            m_lastStateTime = Platform.getTime(1);
                            state = 2;
                        }
                        break;

                    case 2: // ready for battle
                        // Every attack starts 1000 after idle begins. With no head hit, side flips
                        // (from -1 to 0 on the first time) and the move-and-shoot sequence runs. A
                        // pending hit is used up here, aiming the punch at the player's current
                        // height.
                        if (stateElapsed > 1000L) {
                            state = 7;
                            attackStep = 0;
                            actionDone = false;
                            m_lastStateTime = Platform.getTime(1);
                            phase[0] = 0;

                            if (hitFlag == 0) {
                                side = (side + 1) % 2;
                                m_spr.handleEvent(2, m_lastStateTime);
                            } else if (hitFlag == 1) {
                                hitFlag = 0;
                                m_targetY = playerCharacter.bounds.posY
                                        + playerCharacter.bounds.height / 4;
                                m_spr.handleEvent(4, m_lastStateTime);
                            }
                        }
                        break;

                    case 7:
                        if (m_spr.getAnimationId() == 1) {
                            // i is the distance to the firing spot. For side 0 the spot puts the
                            // top one unit below the map top; for side 1 it puts the bottom at
                            // (m_rows - 4) units.
                            int i = side == 0 ? m_spr.bounds.posY - unit
                                    : (m_spr.bounds.posY + m_spr.bounds.height)
                                            - ((m_rows - 4) * unit);

                            switch (phase[0]) {
                                default:
                                    break;

                                case 0:
                                    // i >= 0 means the body is below the spot, so phase 3 moves
                                    // up; otherwise phase 1 moves down.
                                    if (i >= 0)
                                        phase[0] = 3;

                                    else if (i < 0) {
                                        phase[0] = 1;
                                    }
                                    break;

                                case 1:
                                    m_spr.velocityY = unit / 2;
                                    // Within one unit, it snaps exactly onto the spot by
                                    // subtracting the remaining offset. A head hit during the trip
                                    // turns into a punch; otherwise phase 7 fires.
                                    if (Math.abs(i) < unit) {
                                        m_spr.bounds.posY -= i;
                                        m_spr.velocityY = 0;
                                        m_lastStateTime = Platform.getTime(1);

                                        if (hitFlag == 1) {
                                            hitFlag = 0;
                                            m_targetY = playerCharacter.bounds.posY
                                                    + playerCharacter.bounds.height / 4;
                                            m_spr.handleEvent(4, m_lastStateTime);
                                            phase[0] = 0;
                                        } else {
                                            phase[0] = 7;
                                        }
                                    }
                                    break;

                                case 3:
                                    m_spr.velocityY = -unit / 2;
                                    if (Math.abs(i) < unit) {
                                        m_spr.bounds.posY -= i;
                                        m_spr.velocityY = 0;
                                        m_lastStateTime = Platform.getTime(1);

                                        if (hitFlag == 1) {
                                            hitFlag = 0;
                                            m_targetY = playerCharacter.bounds.posY
                                                    + playerCharacter.bounds.height / 4;
                                            m_spr.handleEvent(4, m_lastStateTime);
                                            phase[0] = 0;
                                        } else {
                                            phase[0] = 7;
                                        }
                                    }
                                    break;

                                case 7:
                                    // Before the first shot, the timer keeps being re-stamped
                                    // while the player's death has finished, they are flashing, or
                                    // their index is 8, so no shot fires at them.
                                    if (attackStep == 0 && (playerCharacter
                                            .isDeathDone() || playerCharacter
                                            .isFlashing() || (playerCharacter.index == 8))) {
                                        m_lastStateTime = Platform.getTime(1);
                                    }

                                    else if (attackStep < 2 && stateElapsed > 600L) {
                                        attackStep++;
                                        Projectile e = new Projectile(
                                                m_spr.bounds.posX
                                                        + fistRect.posX,
                                                m_spr.bounds.posY
                                                        + fistRect.posY
                                                        - Platform.getSprite(72)
                                                                .getImageHeight()
                                                        / 2,
                                                100, false, 0, -unit, true,
                                                false, true, 5000, false, 0, 72,
                                                (byte) 14, false, 5, tileMap.getContext(),
                                                0, true, true);
                                        tileMap.getContext().addSprite(e);
                                        m_lastStateTime = Platform.getTime(1);
                                    } else if (attackStep >= 2 && stateElapsed > 1200L) {
                                        m_lastStateTime = Platform.getTime(1);
                                        state = 2;
                                        phase[0] = 0;
                                        m_spr.handleEvent(1, m_lastStateTime);
                                    }
                                    break;
                            }
                        }
                        // Follow the player's height
                        else if (m_spr.getAnimationId() == 2) {
                            // i is the distance from the body's centre to the punch height
                            // captured when the punch began.
                            int i = m_spr.bounds.posY + m_spr.bounds.height
                                    / 2 - m_targetY;

                            switch (phase[0]) {
                                default:
                                    break;

                                case 7:
                                    // The punch holds for 800, then rightPart moves back left by a
                                    // quarter unit, undoing the shift from phase 6, and the boss
                                    // returns to idle.
                                    if (stateElapsed > 800L) {
                                        hitFlag = 0;
                                        m_lastStateTime = Platform.getTime(1);
                                        state = 2;
                                        phase[0] = 0;
                                        rightPart.posX -= unit / 4;
                                        m_spr.handleEvent(1,
                                                m_lastStateTime);
                                    }
                                    break;

                                case 6:
                                    // Three smoke puffs 200 apart. Then rightPart shifts right a
                                    // quarter unit and phase 7 opens the punch's contact band.
                                    if (stateElapsed > 200L) {
                                        if (attackStep < 3) {
                                            attackStep++;
                                            tileMap.getContext().getEffects()
                                                    .emitSmoke(
                                                            m_spr.bounds.posX
                                                                    + rightPart.posX,
                                                            m_spr.bounds.posY
                                                                    + rightPart.posY);
                                        } else {
                                            phase[0] = 7;
                                            rightPart.posX += unit / 4;
                                        }
                                        m_lastStateTime = Platform.getTime(1);
                                    }
                                    break;

                                case 0:
                                    if (i >= 0)
                                        phase[0] = 3;
                                    else if (i < 0)
                                        phase[0] = 1;
                                    break;

                                case 1:
                                    // Same approach as the shooting move, but arrival always winds
                                    // up the punch (phase 6).
                                    m_spr.velocityY = unit / 2;
                                    if (Math.abs(i) < unit) {
                                        m_spr.bounds.posY -= i;
                                        m_spr.velocityY = 0;
                                        m_lastStateTime = Platform.getTime(1);
                                        hitFlag = 0;
                                        phase[0] = 6;
                                    }
                                    break;

                                case 3:
                                    m_spr.velocityY = -unit / 2;
                                    if (Math.abs(i) < unit) {
                                        m_spr.bounds.posY -= i;
                                        m_spr.velocityY = 0;
                                        m_lastStateTime = Platform.getTime(1);
                                        hitFlag = 0;
                                        phase[0] = 6;
                                    }
                                    break;

                            }
                        }
                        break;

                    case 9: // defeat
                        // Sparks only in the first 100 of each 400. Offsets taken from the elapsed
                        // time scatter them -35..+34 in x and -50..+49 in y around the centre.
                        if (stateElapsed % 400L < 100L)
                            tileMap.getContext()
                                    .getEffects()
                                    .emitSparks(
                                            m_spr.bounds.posX
                                                    + m_spr.bounds.width
                                                    / 2 + (int) (stateElapsed % 70L)
                                                    - 35,
                                            m_spr.bounds.posY
                                                    + m_spr.bounds.height
                                                    / 2 + (int) (stateElapsed % 100L)
                                                    - 50);
                        m_spr.velocityY = 0;
                        break;
                }
                // velocityY set above is applied here, and no state stops the fall except phase
                // arrival.
                tileMap.moveEntity(m_spr, true, true, true, true);
                m_spr.activate();
                break;

            case 6:
                switch (state) {
                    // Any state without a case, for example 8, drops back into the attack loop.
                    default:
                        m_lastStateTime = Platform.getTime(1);
                        state = 2;
                        m_spr.handleEvent(2, m_lastStateTime);
                        break;

                    case 0:
                        m_lastStateTime = Platform.getTime(1);
                        state = 1;
                        break;

                    case 1: // Enter from the right
                        // Slides left a quarter unit per frame until three quarters of the body's
                        // width is within the map width, then starts attacking with side 0.
                        if (m_spr.bounds.posX + (m_spr.bounds.width * 3) / 4 > m_cols
                                * unit) {
                            m_spr.velocityX = -unit / 4;
                        } else {
                            m_spr.velocityX = 0;
                            state = 2;
                            side = 0;
                        }
                        break;

                    case 2: // Attack player
                        // One attack every 1000. The count goes up first, so counts 1 to 3 attack
                        // and count 4 repositions instead.
                        if (stateElapsed > 1000L) {
                            actionDone = false;
                            hitFlag = 0;
                            attackStep++;
                            m_lastStateTime = Platform.getTime(1);

                            if (attackStep == 4) {
                                attackStep = 0;

                                // The legs cycle: from the right (side 0) move left to x = 3
                                // units, marked side -1. State 3 then sends it right to a third of
                                // the map width, marked side 1. The next reposition returns it to
                                // the right edge.
                                if (side == 0) {
                                    side = -1;
                                    m_target = 3 * unit;
                                } else if (side == 1) {
                                    side = 0;
                                    m_target = (m_cols * unit)
                                            - (3 * m_spr.bounds.width) / 4;
                                }
                                state = 3;
                                m_spr.handleEvent(3, m_lastStateTime);
                                break;
                            }

                            // Determine attack pattern based on player
                            // position
                            int dy = verticalGap(m_spr);
                            int dx = horizontalGap(m_spr);
                            state = 7;

                            // Player more than half a body width left of centre: event 5 if they
                            // are also more than half a body height higher, else event 4. A player
                            // near or right of centre gets event 6.
                            if (dx > m_spr.bounds.width / 2) {
                                if (dy > m_spr.bounds.height / 2) {
                                    m_spr.handleEvent(5,
                                            m_lastStateTime);
                                } else {
                                    m_spr.handleEvent(4,
                                            m_lastStateTime);
                                }
                            } else {
                                m_spr.handleEvent(6, m_lastStateTime);
                            }
                        }
                        break;

                    case 3:
                        // Each leg waits 800 after the last stamp before moving. The left leg
                        // re-stamps on arrival, so the leg to a third of the map pauses too.
                        if (stateElapsed > 800L) {

                            // Move left towards the target
                            if (side == -1) {
                                // Arriving snaps posX onto the target. After the left leg, the
                                // state stays 3 with a new target, so the next frames head right.
                                if (m_spr.bounds.posX <= m_target) {
                                    m_spr.velocityX = 0;
                                    m_spr.bounds.posX = m_target;
                                    m_lastStateTime = Platform.getTime(1);

                                    m_target = m_cols * unit / 3;
                                    side = 1;
                                } else {
                                    m_spr.velocityX = -unit * 3 / 8;
                                }
                            }

                            // Move right towards the target
                            else {
                                if (m_spr.bounds.posX >= m_target) {
                                    m_spr.velocityX = 0;
                                    m_spr.bounds.posX = m_target;
                                    m_lastStateTime = Platform.getTime(1);
                                    state = 2;
                                    m_spr.handleEvent(2, m_lastStateTime);
                                } else {
                                    m_spr.velocityX = unit * 3 / 8;
                                }
                            }
                        }
                        break;

                    case 7: // shooting phase
                        switch (m_spr.getAnimationId()) {
                            default:
                                break;

                            case 2:
                                // Fires once per attack: a low projectile moving left at half a
                                // unit and one above the body with zero velocity, both placed left
                                // of the body.
                                if (actionDone == false) {
                                    Projectile e = new Projectile(
                                            m_spr.bounds.posX
                                                    - Platform.getSprite(76)
                                                            .getFrameWidth()
                                                    - unit * 5 / 4,
                                            m_spr.bounds.posY
                                                    + unit * 7 / 4, 100, true,
                                            -unit / 2, 0, true, false, false,
                                            6000, false, 0, 76, (byte) 0, false, 1,
                                            tileMap.getContext(), 0, false, true);
                                    tileMap.getContext().addSprite(e);
                                    Projectile e2 = new Projectile(
                                            m_spr.bounds.posX
                                                    - Platform.getSprite(75)
                                                            .getFrameWidth()
                                                    - unit * 5 / 4,
                                            m_spr.bounds.posY
                                                    - unit * 3 / 2, 100, false, 0,
                                            0, true, false, false, 400, false, 0,
                                            75, (byte) 0, false, 0, tileMap.getContext(),
                                            0, false, true);
                                    tileMap.getContext().addSprite(e2);
                                    actionDone = true;
                                }

                                // Every attack variant returns to idle 500 after it started, so
                                // kind 6 settles into one action every 1000 or so plus this 500.
                                if (stateElapsed > 500L) {
                                    state = 2;
                                    m_lastStateTime = Platform.getTime(1);
                                    m_spr.handleEvent(2, m_lastStateTime);
                                }
                                break;

                            case 3:
                                if (actionDone == false) {
                                    Projectile e = new Projectile(
                                            m_spr.bounds.posX
                                                    - Platform.getSprite(74)
                                                            .getFrameWidth()
                                                    - unit * 5 / 4,
                                            m_spr.bounds.posY
                                                    + unit * 7 / 4, 100, true,
                                            -unit / 2, 0, false, false, false,
                                            6000, false, 0, 74, (byte) 15, true, 1,
                                            tileMap.getContext(), 0, false, true);
                                    tileMap.getContext().addSprite(e);

                                    actionDone = true;
                                }

                                if (stateElapsed > 500L) {
                                    state = 2;
                                    m_lastStateTime = Platform.getTime(1);
                                    m_spr.handleEvent(2, m_lastStateTime);
                                }
                                break;

                            case 4: // fire bullet towards player
                                if (actionDone == false) {
                                    // The aimed shot starts 8 units right of the body's x, centred
                                    // on sprite 69, at the body's top.
                                    int i = m_spr.bounds.posX + unit * 8
                                            - Platform.getSprite(69).getFrameWidth()
                                            / 2;
                                    int j = m_spr.bounds.posY
                                            - Platform.getSprite(69)
                                                    .getImageHeight() / 2;

                                    // Solve for X and Y distances
                                    int k = (playerCharacter.bounds.posX + playerCharacter.bounds.width / 2)
                                            - i;
                                    int l = (playerCharacter.bounds.posY + playerCharacter.bounds.height / 2)
                                            - j;
                                    // The velocity is scaled so its length is about 3/4 unit.
                                    // Example at unit 16: k = -120 and l = 50 give dist 130, so t
                                    // = -120*12/130 = -11 and u = 12*50/130 = 4.
                                    int dist = Platform.sqrt(k * k + l * l);
                                    int t = (k * ((unit * 3) / 4)) / dist;
                                    int u = (((unit * 3) / 4) * l) / dist;

                                    Projectile e = new Projectile(i, j, 20, true,
                                            t,
                                            u,
                                            true, false, horizontalGap(m_spr) < 0,
                                            4000, false, 0, 69, (byte) 0, false,
                                            12, tileMap.getContext(), 0, false, false);
                                    tileMap.getContext().addSprite(e);
                                    actionDone = true;
                                }

                                if (stateElapsed > 500L) {
                                    state = 2;
                                    m_lastStateTime = Platform.getTime(1);
                                    m_spr.handleEvent(2, m_lastStateTime);
                                }
                                break;
                        }
                        break;

                    case 9: // defeat

                        // Sparks in the first 100 of each 400, scattered -40..+39 in x and
                        // -25..+24 in y around the centre.
                        if (stateElapsed % 400L < 100L)
                            tileMap.getContext()
                                    .getEffects()
                                    .emitSparks(
                                            m_spr.bounds.posX
                                                    + m_spr.bounds.width
                                                    / 2 + (int) (stateElapsed % 80L)
                                                    - 40,
                                            m_spr.bounds.posY
                                                    + m_spr.bounds.height
                                                    / 2 + (int) (stateElapsed % 50L)
                                                    - 25);
                        m_spr.velocityX = 0;
                        break;
                }
                tileMap.moveEntity(m_spr, true, false, true, true);
                m_spr.activate();
                break;

            case 0:
                switch (state) {

                    case 0: // Entrance
                        // No entrance; it goes straight to choosing an action.
                        state = 2;
                        break;

                    case 2: { // idle (choose action)
                        // Chosen with no delay. The body drifts a quarter unit per frame toward
                        // the chosen side, and the animation-1 branch below handles reaching the
                        // wall.
                        int dir = Platform.randomInt(0, 1); // left or right

                        m_lastStateTime = Platform.getTime(1);
                        actionDone = false;
                        attackStep = 0;
                        hitFlag = 0;
                        state = 7;

                        if (dir == 0)
                            m_spr.velocityX = -unit / 4;
                        else
                            m_spr.velocityX = unit / 4;

                        m_spr.handleEvent(3, m_lastStateTime);
                        break;
                    }

                    case 7:
                        if (m_spr.getAnimationId() == 1) {
                            if (!actionDone) {
                                // Fire bullets from the screen edge
                                if (m_spr.velocityX < 0
                                        && m_spr.bounds.posX < 0) {
                                    Projectile e = new Projectile(
                                            1 - Platform.getSprite(50).getFrameWidth(),
                                            m_spr.bounds.posY - (2 * unit)
                                                    + m_spr.bounds.height,
                                            100, false, unit / 3 + 1, 0, true,
                                            false, true, 99999, false, 0, 50,
                                            (byte) 13, false, 5, tileMap.getContext(),
                                            0, false, true);
                                    tileMap.getContext().addSprite(e);
                                    lastBullet = e;
                                    actionDone = true;
                                    m_spr.velocityX = 0;
                                    m_lastStateTime = Platform.getTime(1);
                                } else if (m_spr.velocityX > 0
                                        && m_spr.bounds.posX
                                                + m_spr.bounds.width >= m_cols
                                                * unit) {
                                    Projectile e = new Projectile(
                                            m_cols * unit - 1,
                                            m_spr.bounds.posY - (2 * unit)
                                                    + m_spr.bounds.height,
                                            100, false, -unit / 3 - 1, 0, true,
                                            false, false, 99999, false, 0, 50,
                                            (byte) 13, false, 5, tileMap.getContext(),
                                            0, false, true);
                                    tileMap.getContext().addSprite(e);
                                    lastBullet = e;
                                    actionDone = true;
                                    m_spr.velocityX = 0;
                                    m_lastStateTime = Platform.getTime(1);
                                }

                            } else if ((lastBullet == null || lastBullet
                                    .isInactive())) {
                                m_lastStateTime = Platform.getTime(1);
                                int choice = Platform.randomInt(0, 3);
                                actionDone = false;

                                if (choice < 3)
                                    m_spr.handleEvent(2, m_lastStateTime);
                                else
                                    m_spr.handleEvent(4, m_lastStateTime);
                            }
                        }

                        else if (m_spr.getAnimationId() == 3) {
                            // The burst's m_target is the centred x. Snapping onto it makes posX +
                            // width/2 equal the map centre exactly, even with odd widths, so the
                            // else branch below is reached despite half-unit steps.
                            if (Math.abs(m_spr.bounds.posX - m_target) < unit / 2)
                                m_spr.bounds.posX = m_target;

                            // Not over the screen centre yet
                            if (m_spr.bounds.posX + m_spr.bounds.width / 2 < m_cols
                                    * unit / 2) {
                                m_spr.velocityX = unit / 2;
                            } else if (m_spr.bounds.posX + m_spr.bounds.width / 2 > m_cols
                                    * unit / 2) {
                                m_spr.velocityX = -unit / 2;
                            }

                            // Arrived over the screen centre
                            else {
                                m_spr.velocityX = 0;

                                // Start attack pattern
                                if (attackStep == 0) {
                                    // First arrival at the centre lowers the fist one unit. The
                                    // end of the burst raises it back.
                                    fistRect.posY += unit;
                                    attackStep += 1;
                                }

                                // One shot every 600 for attackStep 1..9. phi goes 1,2,3,4 then
                                // 5,4,3,2,1. The sine-table indices are 64+phi*128/5 for x (89,
                                // 115, 140, 166, 192) and 32+phi*64/5 for y (44, 57, 70, 83, 96),
                                // so the fan sweeps out and back.
                                if (attackStep < 10) {
                                    if (stateElapsed > 600L) {

                                        m_lastStateTime = Platform.getTime(1);
                                        int phi;

                                        if (attackStep < 5)
                                            phi = attackStep;
                                        else
                                            phi = 10 - attackStep;

                                        int t = Entity.sinTable[64 + phi
                                                * 128 / 5];
                                        int u = Entity.sinTable[32 + phi
                                                * 64 / 5];

                                        // Shots come from the map centre, 2 units below the body
                                        // top. Each table value is scaled by (unit/2)/256.
                                        Projectile e = new Projectile(
                                                (m_cols * unit - Platform.getSprite(71)
                                                        .getFrameWidth()) / 2,
                                                m_spr.bounds.posY + 2 * unit,
                                                100, false, (t * (unit / 2)) / 256,
                                                (u * (unit / 2)) / 256, true, false,
                                                true, 5000, false, 0, 71, (byte) 0,
                                                false, 5, tileMap.getContext(), 0, false,
                                                true);
                                        tileMap.getContext().addSprite(e);
                                        attackStep++;
                                    }

                                    // Determine when attack pattern ends
                                } else {
                                    fistRect.posY -= unit;
                                    state = 2;
                                    m_lastStateTime = Platform.getTime(1);
                                    m_spr.handleEvent(1, m_lastStateTime);
                                }
                            }
                        }

                        else if (m_spr.getAnimationId() == 2) {
                            // Six slams. Even steps use the left part and move right to
                            // m_bounds[step]; odd steps use the right part and move left.
                            if (attackStep < 6) {
                                // Left side attack
                                if (attackStep % 2 == 0) {

                                    // Not into position yet
                                    if ((m_spr.bounds.posX + m_spr.bounds.width / 2 < m_bounds[attackStep])) {
                                        m_spr.velocityX = unit / 2;
                                    }
                                    // Fully into position
                                    else {

                                        // Wind-up on arrival: head and fist rise one unit and the
                                        // left part two, the timer starts, and retreating marks
                                        // that the drop is still due.
                                        if (!actionDone) {
                                            retreating = true;
                                            m_spr.velocityX = 0;
                                            actionDone = true;
                                            m_headRect.posY -= unit;
                                            fistRect.posY -= unit;
                                            leftPart.posY -= 2 * unit;
                                            m_lastStateTime = Platform.getTime(1);
                                        }

                                        // Determine when the attack ends
                                        else {
                                            // After 1000 the step ends. If the drop never
                                            // happened, it is applied now so the moves balance:
                                            // head -1+2-1 = 0 and part -2+4-2 = 0. Then the next
                                            // slam starts.
                                            if (stateElapsed > 1000L) {
                                                if (retreating) {
                                                    retreating = false;
                                                    hitFlag = 1;
                                                    m_headRect.posY += 2 * unit;
                                                    fistRect.posY += 2 * unit;
                                                    leftPart.posY += 4 * unit;
                                                }
                                                actionDone = false;
                                                m_headRect.posY -= unit;
                                                fistRect.posY -= unit;
                                                leftPart.posY -= 2 * unit;
                                                hitFlag = 0;
                                                attackStep += 1;
                                            }

                                            else if (stateElapsed > 300L) {
                                                // After 300 the slam drops once, guarded by hitFlag:
                                                // the timed map effect starts, and head and fist go
                                                // 2 units down and the part 4 units.
                                                if (hitFlag == 0) {
                                                    tileMap.startTimedEffect(0, 1, 800L);
                                                    retreating = false;
                                                    hitFlag = 1;
                                                    m_headRect.posY += 2 * unit;
                                                    fistRect.posY += 2 * unit;
                                                    leftPart.posY += 4 * unit;
                                                }
                                            }
                                        }
                                    }
                                }

                                // Right side attack
                                else {
                                    // Same pattern for the right part, reached while moving left.
                                    if ((m_spr.bounds.posX + m_spr.bounds.width / 2 > m_bounds[attackStep])) {
                                        m_spr.velocityX = -unit / 2;
                                    }
                                    // Fully into position
                                    else {
                                        if (!actionDone) {
                                            retreating = true;
                                            m_spr.velocityX = 0;
                                            actionDone = true;
                                            m_headRect.posY -= unit;
                                            fistRect.posY -= unit;
                                            rightPart.posY -= 2 * unit;
                                            m_lastStateTime = Platform.getTime(1);
                                        }

                                        else {
                                            // Determine when the attack ends
                                            if (stateElapsed > 1000L) {
                                                if (retreating) {
                                                    retreating = false;
                                                    hitFlag = 1;
                                                    m_headRect.posY += 2 * unit;
                                                    fistRect.posY += 2 * unit;
                                                    rightPart.posY += 4 * unit;
                                                }
                                                actionDone = false;
                                                m_headRect.posY -= unit;
                                                fistRect.posY -= unit;
                                                rightPart.posY -= 2 * unit;
                                                hitFlag = 0;
                                                attackStep += 1;
                                            }

                                            else if (stateElapsed > 300L) {
                                                if (hitFlag == 0) {
                                                    tileMap.startTimedEffect(0, 1, 800L);
                                                    retreating = false;
                                                    hitFlag = 1;
                                                    m_headRect.posY += 2 * unit;
                                                    fistRect.posY += 2 * unit;
                                                    rightPart.posY += 4 * unit;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            else if (attackStep == 6) {
                                m_lastStateTime = Platform.getTime(1);
                                int choice = Platform.randomInt(0, 4);
                                attackStep = 0;

                                if (choice < 1) {
                                    state = 2;
                                    m_spr.handleEvent(1, m_lastStateTime);
                                }

                                else {
                                    m_spr.handleEvent(4, m_lastStateTime);
                                    m_target = tileMap.getCols() * unit / 2 - m_spr.bounds.width / 2;
                                }
                            }
                        }

                        else if (m_spr.getAnimationId() == 0) {
                            // Animation 0 in attack state resets to idle.
                            state = 2;
                            m_spr.velocityX = 0;
                            m_lastStateTime = Platform.getTime(1);
                            m_spr.handleEvent(1, m_lastStateTime);
                        }
                        break;

                    case 9: // Defeat
                        // Sparks in the first 100 of each 400, scattered -70..+69 around the
                        // centre in x and -25..+74 from the top in y.
                        if (stateElapsed % 400L < 100L)
                            tileMap.getContext()
                                    .getEffects()
                                    .emitSparks(
                                            m_spr.bounds.posX
                                                    + m_spr.bounds.width
                                                    / 2 + (int) (stateElapsed % 140L)
                                                    - 70,
                                            m_spr.bounds.posY
                                                    + (int) (stateElapsed % 100L) - 25);
                        m_spr.velocityX = 0;
                        break;

                    default:
                        // States without a case (1, 3, 8) fall back to idle only once the
                        // animation is 0.
                        if (m_spr.getAnimationId() == 0) {
                            state = 2;
                            m_spr.velocityX = 0;
                            m_lastStateTime = Platform.getTime(1);
                            m_spr.handleEvent(1, m_lastStateTime);
                        }
                        break;
                }
                tileMap.moveEntity(m_spr, true, true, true, true);
                m_spr.activate();
                break;

            case 7:

                switch (state) {
                    default:
                        if (m_spr.getAnimationId() == 0) {
                            state = 2;
                            m_spr.velocityX = 0;
                            m_lastStateTime = Platform.getTime(1);
                            m_spr.handleEvent(1, m_lastStateTime);
                        }
                        break;

                    case 0:
                        state = 2;
                        break;

                    case 2: // choose attack
                        // Every 800 a new attack starts. Both pods reset to phase 0, and an empty
                        // chain pool is refilled to 40.
                        if (stateElapsed > 800L) {
                            m_lastStateTime = Platform.getTime(1);
                            actionDone = false;
                            attackStep = 0;

                            for (int i = 0; i < phase.length; i++) {
                                phase[i] = 0;

                                if (slotHealth[i] <= 0) {
                                    slotHealth[i] = 40;
                                }
                            }

                            // No pending hit means a pod attack. side 1 launches from the left pod
                            // (chain 0) and side 0 from the right pod (chain 1). The pod whose
                            // index differs from side is the first launched, and its chain later
                            // falls to the lower floor line.
                            if (hitFlag == 0) {
                                int j = Platform.randomInt(0, 1);
                                state = 7;
                                side = j;

                                if (side == 1) {
                                    Projectile e = new Projectile(
                                            leftPart.posX
                                                    + (leftPart.width - Platform
                                                            .getSprite(61)
                                                            .getFrameWidth()) / 2,
                                            leftPart.posY, -1, false, 0, bulletSpeed, true, false,
                                            true, -1, false, 0, 61, (byte) 0, true,
                                            1, tileMap.getContext(), 0, true, false);
                                    m_bulletLists[0].addElement(e);
                                    phase[0] = 1;
                                }
                                else {
                                    Projectile e = new Projectile(
                                            rightPart.posX
                                                    + (rightPart.width - Platform
                                                            .getSprite(61)
                                                            .getFrameWidth()) / 2,
                                            rightPart.posY, -1, false, 0, bulletSpeed, true,
                                            false, true, -1, false, 0, 61, (byte) 0,
                                            true, 1, tileMap.getContext(), 0, true, false);
                                    m_bulletLists[1].addElement(e);
                                    phase[1] = 1;
                                }
                                m_spr.handleEvent(2, m_lastStateTime);
                            } else {
                                // A pending hit is used up to start the circling attack. A random
                                // side chooses event 3 or event 4.
                                if (hitFlag == 1) {
                                    hitFlag = 0;
                                    state = 7;
                                    side = Platform.randomInt(0, 1);

                                    if (side == 0)
                                        m_spr.handleEvent(3, m_lastStateTime);
                                    else
                                        m_spr.handleEvent(4, m_lastStateTime);
                                }
                            }
                        }
                        break;

                    case 7: // shooting phase
                        if (m_spr.getAnimationId() == 1) {
                            // A 400 wind-up. The break leaves only the state switch, so moveEntity
                            // still runs this frame.
                            if (!actionDone) {
                                if (stateElapsed > 400L)
                                    actionDone = true;
                                break;
                            }

                            // Stays true only if both pods end this frame in phase 8, which sends
                            // the boss back to idle.
                            boolean flag = true;

                            // Loop over both sides
                            for (int m_i = 0; m_i < m_bulletLists.length; m_i++) {

                                // Fire bullet after delay
                                if (phase[m_i] == 0 && stateElapsed > 1800L
                                        && m_bulletLists[m_i].size() == 0) {
                                    Projectile e = m_i == 1 ? new Projectile(
                                            rightPart.posX
                                                    + (rightPart.width - Platform
                                                            .getSprite(61)
                                                            .getFrameWidth()) / 2,
                                            rightPart.posY, -1, false, 0, bulletSpeed,
                                            true, false,
                                            true, -1, false, 0, 61,
                                            (byte) 0, true, 1,
                                            tileMap.getContext(), 0,
                                            true, false)
                                            : new Projectile(
                                                    leftPart.posX
                                                            + (leftPart.width - Platform
                                                                    .getSprite(61)
                                                                    .getFrameWidth()) / 2,
                                                    leftPart.posY, -1, false, 0, bulletSpeed,
                                                    true, false, true, -1,
                                                    false, 0, 61, (byte) 0,
                                                    true, 1, tileMap.getContext(), 0,
                                                    true, false);
                                    m_bulletLists[m_i].addElement(e);
                                    phase[m_i] = 1;
                                }

                                // Move player to side after delay
                                if (phase[m_i] == 5 && stateElapsed > 6000L && phase[(m_i + 1)
                                        % 2] >= 5) {

                                    phase[m_i] = 8;

                                    tileMap.ledgeZones[tileMap.ledgeZones.length - 2 + m_i] = null;

                                    if (playerCharacter.velocityX == 0) {
                                        playerCharacter.updateClimb();
                                        playerCharacter.velocityX = 1;
                                        playerCharacter.moveHorizontal();
                                        playerCharacter.velocityX = 0;
                                    }
                                }

                                // Destroy bullet after being hit
                                if (m_bulletLists[m_i].size() > 0) {

                                    Projectile e = (Projectile) m_bulletLists[m_i].firstElement();

                                    // Phase 4 removes one element per frame with an explosion
                                    // until the chain is empty.
                                    if (phase[m_i] == 4) {

                                        tileMap.getContext()
                                                .getEffects()
                                                .emit(
                                                        e.bounds.posX
                                                                + e.bounds.width
                                                                / 2,
                                                        e.bounds.posY
                                                                + e.bounds.height
                                                                / 2, false);
                                        e.deactivate();
                                        m_bulletLists[m_i]
                                                .removeElementAt(0);
                                    }

                                    // Detect if any shot collides with e
                                    else {
                                        // Only the head (index 0) can be shot. Each solid player
                                        // shot touching it takes its points off the pod's pool,
                                        // blinks the head and is deactivated.
                                        for (int j = 0; j < tileMap.shots
                                                .size(); j++) {
                                            Projectile e2 = (Projectile) tileMap.shots
                                                    .elementAt(j);

                                            // Collision detected
                                            if (e2.solid
                                                    && tileMap.intersects(
                                                            e.bounds,
                                                            e2.bounds)) {

                                                int points = e2.getPoints();
                                                slotHealth[m_i] -= points;

                                                if (podHurt[m_i] == false) {
                                                    podHurt[m_i] = true;
                                                    hurtTime[m_i] = Platform
                                                            .getTime(1);
                                                }

                                                e2.deactivate();

                                                // e defeated
                                                if (slotHealth[m_i] <= 0) {
                                                    tileMap.getContext()
                                                            .getEffects()
                                                            .emit(
                                                                    e.bounds.posX
                                                                            + e.bounds.width
                                                                            / 2,
                                                                    e.bounds.posY
                                                                            + e.bounds.height
                                                                            / 2,
                                                                    false);
                                                    m_bulletLists[m_i]
                                                            .removeElementAt(0);
                                                    e.deactivate();
                                                    phase[m_i] = 4;
                                                    break;
                                                }
                                            }
                                        }

                                    }

                                    // Once the chain is gone, the pod opens (phase 5) and its
                                    // platform goes into ledgeZones. The timer and the local
                                    // stateElapsed are zeroed, so the 6000 countdown starts now.
                                    if (m_bulletLists[m_i].size() == 0
                                            && phase[m_i] == 4) {
                                        phase[m_i] = 5;
                                        tileMap.ledgeZones[tileMap.ledgeZones.length - 2 + m_i] = m_bullets[m_i];
                                        m_lastStateTime = Platform.getTime(1);
                                        stateElapsed = 0L;
                                    }
                                }

                                if (phase[m_i] != 8)
                                    flag = false;

                                // Check for player hits
                                for (int l = 0; l < m_bulletLists[m_i]
                                        .size(); l++) {

                                    Projectile e = (Projectile) m_bulletLists[m_i]
                                            .elementAt(l);

                                    // Handle player collisions
                                    if (tileMap.intersects(
                                            playerCharacter.getBounds(), e.getBounds())) {
                                        playerCharacter.takeHit(e.getPoints());

                                        if (playerCharacter.isDeathDone()) {
                                            if (screen.finishTime == 0L)
                                                screen.finishTime = Platform.getTime(1);
                                            break outer;
                                        }
                                    }

                                    if (phase[m_i] == 1) {
                                        // Reflect projectile
                                        if (l == 0
                                                && ((m_i == 0 && e.bounds.posX
                                                        + e.bounds.width >= (m_cols - 3)
                                                        * unit)
                                                || (m_i == 1 && e.bounds.posX <= 3
                                                        * unit))) {
                                            m_lastStateTime = Platform.getTime(1);
                                            phase[m_i] = 2;
                                            e.velocityY = 0;
                                            e.velocityX = 0;
                                            break;
                                        }
                                        // Drop projectile
                                        if (e.bounds.posY >= (side != m_i ? (m_rows - 4)
                                                * unit
                                                : (m_rows - 8) * unit)) {
                                            e.velocityY = 0;
                                            e.velocityX = (m_i == 0 ? 1
                                                    : -1)
                                                    * bulletSpeed;
                                        }

                                        // Fire the next projectile
                                        if (l == m_bulletLists[m_i].size() - 1) {
                                            if (e.bounds.posY > leftPart.posY
                                                    + leftPart.height / 3) {
                                                Projectile e2 = m_i == 1 ? new Projectile(
                                                        rightPart.posX
                                                                + (rightPart.width - Platform
                                                                        .getSprite(60)
                                                                        .getFrameWidth()) / 2,
                                                        rightPart.posY, -1, false, 0,
                                                        bulletSpeed, true, false, true, -1,
                                                        false, 0, 60, (byte) 0,
                                                        true, 1, tileMap.getContext(), 0,
                                                        true, false)
                                                        : new Projectile(
                                                                leftPart.posX
                                                                        + (leftPart.width - Platform
                                                                                .getSprite(60)
                                                                                .getFrameWidth()) / 2,
                                                                leftPart.posY, -1, false,
                                                                0, bulletSpeed, true, false,
                                                                true, -1, false, 0,
                                                                60, (byte) 0, true,
                                                                1, tileMap.getContext(), 0,
                                                                true, false);
                                                m_bulletLists[m_i].addElement(e2);
                                            }
                                        }
                                        tileMap.moveEntity(e, true, true, true, true);
                                        e.activate();
                                    }

                                    // Return phase
                                    else if (phase[m_i] == 2) {
                                        // After 2000, every element's velocity is reversed. The
                                        // head's x speed is set back toward the pod directly,
                                        // because the head was stopped at zero and reversing zero
                                        // would leave it still.
                                        if (stateElapsed > 2000L) {

                                            // Reverse vector
                                            for (Enumeration elements = m_bulletLists[m_i]
                                                    .elements(); elements
                                                    .hasMoreElements();) {

                                                Widget bullet = (Projectile) elements
                                                        .nextElement();
                                                bullet.velocityX = -bullet.velocityX;
                                                bullet.velocityY = -bullet.velocityY;
                                            }
                                            e.velocityX = (m_i == 0 ? -1
                                                    : 1)
                                                    * bulletSpeed;
                                            phase[m_i] = 3;
                                        }
                                    }

                                    // Descend back into pod
                                    else if (phase[m_i] == 3) {
                                        // Each element that gets back past its pod's centre is
                                        // snapped over it and sent straight up.
                                        if ((m_i == 0 && e.bounds.posX < leftPart.posX
                                                + (leftPart.width - e.bounds.width) / 2)
                                                || (m_i == 1 && e.bounds.posX > rightPart.posX
                                                        + (rightPart.width - e.bounds.width) / 2)) {

                                            e.bounds.posX = (m_i == 0 ? leftPart.posX
                                                    : rightPart.posX)
                                                    + ((m_i == 0 ? leftPart.width
                                                            : rightPart.width) - e.bounds.width) / 2;
                                            e.velocityX = 0;
                                            e.velocityY = -bulletSpeed;
                                        }

                                        // The tail returns first. Once it rises to a third of the
                                        // pod height it is removed, and the pod is done when its
                                        // chain is empty.
                                        if (l == m_bulletLists[m_i].size() - 1) {
                                            if (e.bounds.posY <= leftPart.posY
                                                    + leftPart.height / 3) {

                                                m_bulletLists[m_i].removeElementAt(l);
                                                if (m_bulletLists[m_i].size() == 0)
                                                    phase[m_i] = 8;
                                            }

                                        }
                                        tileMap.moveEntity(e, true, true, true, true);
                                        e.activate();
                                    }
                                }
                            }

                            if (flag) {
                                state = 2;
                                m_lastStateTime = Platform.getTime(1);
                                m_spr.handleEvent(1, m_lastStateTime);
                            }
                        }

                        else if (m_spr.getAnimationId() == 2
                                || m_spr.getAnimationId() == 3) {

                            if (!actionDone) {
                                if (stateElapsed > 400L) {
                                    actionDone = true;
                                }
                                break;
                            }

                            // The circling attack uses only phase[0]: rise off the top (3), come
                            // down to mid-map (1), orbit (7), and after the orbit pool runs out
                            // re-enter from the top (8).
                            switch (phase[0]) {
                                default:
                                    break;

                                case 0:
                                    phase[0] = 3;
                                    break;

                                case 3:
                                    // Rises a third of a unit per frame until the bottom is one
                                    // unit above the map top.
                                    if (m_spr.bounds.posY + m_spr.bounds.height <= -unit) {
                                        phase[0] = 1;
                                        break;
                                    }
                                    m_spr.velocityY = -unit / 3;
                                    break;

                                case 1:

                                    m_spr.velocityY = unit / 3;

                                    // Stops when the centre reaches half the map height. The orbit
                                    // pool is set to 100 for takeDamage to drain, and the angle
                                    // starts at 0.
                                    if (m_spr.bounds.posY + m_spr.bounds.height / 2 >= (m_rows * unit) / 2) {
                                        slotHealth[0] = 100;
                                        attackStep = 0;
                                        m_spr.velocityY = 0;
                                        phase[0] = 7;
                                    }
                                    break;

                                case 7:
                                    if (slotHealth[0] > 0) {
                                        // attackStep grows by 4, so shots come every 16 frames.
                                        // Animation 2 fires one shot upward with a random sideways
                                        // drift of -1, 0 or +1 quarter units. Otherwise four-way
                                        // bursts alternate: diagonal at multiples of 128 and
                                        // straight at the other multiples of 64.
                                        if (attackStep % 64 == 0) {
                                            if (m_spr.getAnimationId() == 2) {
                                                int dir = Platform.randomInt(-1, 1);

                                                Projectile e = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(78)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true, dir
                                                                * (unit / 4),
                                                        -unit / 3, true,
                                                        false, true, 12000, false, 0,
                                                        78, (byte) 16, false, 5,
                                                        tileMap.getContext(), 0, false, true);
                                                tileMap.getContext().addSprite(e);
                                            }
                                            // Diagonal spread
                                            else if (attackStep % 128 == 0) {
                                                // The diagonal burst uses 7/20 unit per axis, for
                                                // example 5 at unit 16. The straight burst below
                                                // uses half a unit, for example 8.
                                                Projectile e = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        unit * 7 / 20,
                                                        -unit * 7 / 20,
                                                        true, false, true,
                                                        8000, false,
                                                        0, 77, (byte) 0, false, 5,
                                                        tileMap.getContext(), 0, false, true);
                                                tileMap.getContext().addSprite(e);

                                                Projectile e2 = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        unit * 7 / 20, unit * 7 / 20,
                                                        true, false, true,
                                                        8000, false,
                                                        0, 77, (byte) 0, false, 5,
                                                        tileMap.getContext(), 0, false, true);
                                                tileMap.getContext().addSprite(e2);

                                                Projectile e3 = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        -unit * 7 / 20,
                                                        unit * 7 / 20,
                                                        true, false, true,
                                                        8000, false,
                                                        0, 77, (byte) 0, false, 5,
                                                        tileMap.getContext(), 0, false, true);
                                                tileMap.getContext().addSprite(e3);

                                                Projectile e4 = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        -unit * 7 / 20,
                                                        -unit * 7 / 20,
                                                        true, false, true,
                                                        8000, false,
                                                        0, 77, (byte) 0, false, 5,
                                                        tileMap.getContext(), 0, false, true);
                                                tileMap.getContext().addSprite(e4);
                                            } else {
                                                Projectile e = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        0, -unit / 2, true, false,
                                                        true, 8000, false,
                                                        0, 77, (byte) 0, false, 5,
                                                        tileMap.getContext(), 0, false, true);
                                                tileMap.getContext().addSprite(e);

                                                Projectile e2 = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        unit / 2, 0, true,
                                                        false, true, 8000,
                                                        false, 0, 77,
                                                        (byte) 0, false, 5,
                                                        tileMap.getContext(), 0,
                                                        false, true);
                                                tileMap.getContext().addSprite(e2);

                                                Projectile e3 = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        0, unit / 2, true,
                                                        false, true, 8000,
                                                        false, 0, 77,
                                                        (byte) 0, false, 5,
                                                        tileMap.getContext(), 0,
                                                        false, true);
                                                tileMap.getContext().addSprite(e3);

                                                Projectile e4 = new Projectile(
                                                        m_spr.bounds.posX
                                                                + (m_spr.bounds.width - Platform
                                                                        .getSprite(77)
                                                                        .getFrameWidth()) / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2, 100, true,
                                                        -unit / 2, 0, true,
                                                        false, true, 8000,
                                                        false, 0, 77,
                                                        (byte) 0, false, 5,
                                                        tileMap.getContext(), 0,
                                                        false, true);
                                                tileMap.getContext().addSprite(e4);
                                            }
                                        }

                                        // One orbit is 128 frames (512 / 4).
                                        attackStep = (attackStep + 4) % (2 * 256);

                                        // Mirror the angle in the second half of the cycle
                                        int t = attackStep > 255 ? 2 * 256 : 0;

                                        t += (attackStep > 255 ? -1 : 1)
                                                * attackStep;

                                        // Keep in array-bound after wrapping
                                        t %= 256;

                                        // cos from the table offset by a quarter (64) and sin from
                                        // t, each divided by 3*256/unit. At unit 16 the divisor is
                                        // 48, so a table value of 240 gives a speed of 5.
                                        m_spr.velocityX = sinTable[(t + 64) % 256]
                                                / (3 * 256 / unit);

                                        m_spr.velocityY = sinTable[t]
                                                / (3 * 256 / unit);
                                    }
                                    else {

                                        // Orbit pool empty: sparks at the centre, the hurt flag
                                        // cleared, and the body moved off the top at centred x,
                                        // falling a third of a unit per frame.
                                        tileMap.getContext()
                                                .getEffects()
                                                .emitSparks(
                                                        m_spr.bounds.posX
                                                                + m_spr.bounds.width
                                                                / 2,
                                                        m_spr.bounds.posY
                                                                + m_spr.bounds.height
                                                                / 2);
                                        m_left = false;
                                        m_spr.velocityX = 0;
                                        m_spr.velocityY = unit / 3;
                                        m_spr.bounds.posX = (m_cols * unit - Platform
                                                .getSprite(58).getFrameWidth()) / 2;
                                        m_spr.bounds.posY = (-m_spr.bounds.height)
                                                - unit;
                                        phase[0] = 8;
                                    }
                                    break;

                                case 8:

                                    // Descend and stop at the resting height
                                    if (m_spr.bounds.posY >= unit * 7 / 2) {
                                        m_spr.bounds.posY = unit * 7 / 2;
                                        m_spr.velocityY = 0;
                                        state = 2;
                                        m_lastStateTime = Platform.getTime(1);
                                        m_spr.handleEvent(1, m_lastStateTime);
                                    }
                                    break;
                            }
                        }

                        else if (m_spr.getAnimationId() == 0) {
                            state = 2;
                            m_spr.velocityX = 0;
                            m_lastStateTime = Platform.getTime(1);
                            m_spr.handleEvent(1, m_lastStateTime);
                        }
                        break;

                    case 9: // Defeat

                        // Same spark window and scatter as kind 0's defeat.
                        if (stateElapsed % 400L < 100L)
                            tileMap.getContext()
                                    .getEffects()
                                    .emitSparks(
                                            m_spr.bounds.posX
                                                    + m_spr.bounds.width
                                                    / 2 + (int) (stateElapsed % 140L)
                                                    - 70,
                                            m_spr.bounds.posY
                                                    + (int) (stateElapsed % 100L) - 25);
                        m_spr.velocityX = 0;
                        break;
                }
                tileMap.moveEntity(m_spr, true, true, true, true);
                m_spr.activate();
                break;
        }

    }

    /**
     * Subtracts a specified amount of health from this entity.
     * 
     * @param i
     *            the amount of health to subtract
     * @param part
     *            which hitbox of this boss was hit
     */
    public void applyDamage(int i, int part) {
        // Part 0 goes to the left pool and every other part number to the right pool. The hurt
        // stamp is set only when the flag was clear, so repeated hits inside the window do not
        // extend it.
        long time = Platform.getTime(1);

        if (part == 0) {
            if (!m_left) {
                m_left = true;
                leftHurtAt = time;
            }
            m_healthLeft -= i;
        } else {
            if (!m_right) {
                m_right = true;
                rightHurtAt = time;
            }
            m_healthRight -= i;
        }

        if (m_kind != 6 && m_kind != 5 || part == 1);

    }

    /**
     * Draws this entity onto the given graphics engine.
     * 
     * @param g
     *            the graphics engine to draw onto
     */
    public void draw(Graphics g) {
        // Kinds without a case draw only the body. isSideHurt returns true only on the single call
        // that clears an expired flag, so the body is skipped on that frame.
        if (frozen)
            return;

        long time = Platform.getTime(1);
        int j;
        switch (m_kind) {
            default:
                if (!isSideHurt(0))
                    tileMap.drawEntity(g, m_spr, true);
                break;

            case 0:
                tileMap.drawEntity(g, m_spr, true);

                // While the animation is not 5, the segments, fist, head and (unless handsHidden)
                // supports are drawn over the body, at offsets from it.
                if (m_spr.getAnimationId() != 5) {

                    drawBorders(g);

                    if (!isSideHurt(0)) {
                        tileMap.drawSprite(g, m_spr.bounds.posX + fistRect.posX,
                                m_spr.bounds.posY + fistRect.posY, Platform
                                        .getSprite(48), 0, true, false);
                        tileMap.drawSprite(g, m_spr.bounds.posX + m_headRect.posX,
                                m_spr.bounds.posY + m_headRect.posY, Platform
                                        .getSprite(47), 0, true, false);
                    }

                    if (!handsHidden)
                        drawSupports(g);
                }
                break;

            case 4:
                // Kind 4's body is sprite 236 frame 0 at the body position, not the animation.
                tileMap.drawSprite(g, m_spr.bounds.posX, m_spr.bounds.posY,
                        Platform.getSprite(236), 0, true, false);

                if (m_round == 1) {
                    // While rising, the hand and both decorations are drawn here. Afterwards the
                    // decorations exist as map pieces, so only the hand is drawn: frame 0 in idle,
                    // 2 otherwise.
                    if (state == 1) {
                        tileMap.drawSprite(g, leftHand.posX,
                                leftHand.posY + 5, Platform
                                        .getSprite(242), 0, true, true);

                        tileMap.drawSprite(g, leftHand.posX - 6 * unit / 4,
                                leftHand.posY - 9 * unit / 4 + 5, Platform
                                        .getSprite(240), 0, true, true);

                        tileMap.drawSprite(g, leftHand.posX + 4 * unit / 4,
                                leftHand.posY - 10 * unit / 4 + 5, Platform
                                        .getSprite(239), 0, true, true);
                    } else if (!isSideHurt(0) && m_healthLeft > 0) {
                        tileMap.drawSprite(g, leftHand.posX, leftHand.posY + 5, Platform
                                .getSprite(242), state == 2 ? 0 : 2, true, true);
                    }
                }

                else if (m_round == 2) {
                    if (state == 1) {
                        tileMap.drawSprite(g, leftHand.posX,
                                leftHand.posY + 5, Platform
                                        .getSprite(242), 0, true, true);

                        tileMap.drawSprite(g, leftHand.posX - 6 * unit / 4,
                                leftHand.posY - 14 * unit / 4 + 5, Platform
                                        .getSprite(240), 0, true, true);

                        tileMap.drawSprite(g, leftHand.posX + 4 * unit / 4,
                                leftHand.posY - 23 * unit / 8 + 5, Platform
                                        .getSprite(239), 0, true, true);
                    } else {

                        // A right hand with health shows frame 2 while firing (state 8), frame 1
                        // for 500 after the last action stamp, and otherwise 0.
                        if (!isSideHurt(1) && m_healthRight > 0) {
                            if (state == 8) {
                                tileMap.drawSprite(g, rightHand.posX,
                                        rightHand.posY, Platform
                                                .getSprite(238), 2, true,
                                        false);
                            } else {
                                tileMap.drawSprite(
                                        g,
                                        rightHand.posX,
                                        rightHand.posY,
                                        Platform.getSprite(238),
                                        time - m_lastActionTime > 500L ? 0
                                                : 1, true, false);
                            }
                        }

                        if (!isSideHurt(0) && m_healthLeft > 0) {
                            tileMap.drawSprite(g, leftHand.posX,
                                    leftHand.posY + 5, Platform
                                            .getSprite(242), state == 2 ? 0 : 2,
                                    true, true);
                        }
                    }

                }
                break;

            case 5:
                if (!isSideHurt(0))
                    tileMap.drawEntity(g, m_spr, true);

                if (m_spr.getAnimationId() != 4) {
                    // Offset fist for animation purposes
                    int x = 0;

                    // The fist slides during kind 5's shooting. Before the first shot it moves out
                    // in proportion to time, for example 16 px of a 32 px frame after 400. It then
                    // holds at half width, and after the second shot it slides back over 400.
                    if (m_spr.getAnimationId() == 1 && phase[0] == 7) {
                        if (attackStep == 0)
                            x = Platform.getSprite(55).getFrameWidth()
                                    * (int) (time - m_lastStateTime) / 800;
                        else if (attackStep < 2)
                            x = Platform.getSprite(55).getFrameWidth() / 2;
                        else if (time - m_lastStateTime < 400L)
                            x = Platform.getSprite(55).getFrameWidth()
                                    * (int) (400L - (time - m_lastStateTime))
                                    / 800;
                    }

                    tileMap.drawSprite(g, m_spr.bounds.posX + fistRect.posX + x,
                            m_spr.bounds.posY + fistRect.posY, Platform
                                    .getSprite(55), 0, true, false);
                    tileMap.drawSprite(g, m_spr.bounds.posX + m_headRect.posX,
                            m_spr.bounds.posY + m_headRect.posY, Platform
                                    .getSprite(54), 0, true, false);

                    j = 0;

                    // Part 56 cycles its frames 1, 2, 1, 0 over each 600, 150 per frame.
                    if (time % 600L < 150L)
                        j = 1;
                    else if (time % 600L < 300L)
                        j = 2;
                    else if (time % 600L < 450L)
                        j = 1;

                    tileMap.drawSprite(g, m_spr.bounds.posX + leftPart.posX,
                            m_spr.bounds.posY + leftPart.posY, Platform
                                    .getSprite(56), j, true, false);
                    // The right part shows frame 1 while the punch is out.
                    tileMap.drawSprite(g, m_spr.bounds.posX + rightPart.posX,
                            m_spr.bounds.posY + rightPart.posY, Platform
                                    .getSprite(57),
                            (m_spr.getAnimationId() == 2 && phase[0] == 7) ? 1 : 0, true,
                            false);
                }
                break;

            case 7:
                if (!isSideHurt(0))
                    tileMap.drawEntity(g, m_spr, true);

                // The head sprite is hidden while circling in phase 1 or 7 and shown at all other
                // times.
                if (state != 7
                        || (m_spr.getAnimationId() != 2 && m_spr.getAnimationId() != 3)
                        || (phase[0] != 1 && phase[0] != 7))
                    tileMap.drawSprite(g, m_headRect.posX, m_headRect.posY, Platform
                            .getSprite(59), 0, true, false);

                for (int i = 0; i < m_bulletLists.length; i++) {

                    // A pod is drawn as a sprite when it has no chain or the pod attack is not
                    // running. Otherwise its chain is drawn in its place.
                    if (m_bulletLists[i].size() == 0 || m_spr.getAnimationId() != 1) {
                        int baseX = i == 0 ? leftPart.posX : rightPart.posX;
                        int baseY = i == 0 ? leftPart.posY : rightPart.posY;

                        // An opened pod shows frame 1, and its marker blinks every other call
                        // through the toggle. drawFrame bypasses tileMap, so the map's drawX/drawY
                        // are added by hand. Anchor 17 is MIDP TOP|HCENTER, centring the marker
                        // under the pod 4 units below its top.
                        if (phase[i] == 5) {
                            tileMap.drawSprite(g, baseX, baseY, Platform
                                    .getSprite(61), 1, true, false);

                            leftHPSubtracted[i] = !leftHPSubtracted[i];

                            if (!leftHPSubtracted[i])
                                Platform.getSprite(251).drawFrame(g,
                                        baseX + tileMap.drawX
                                                + Platform.getSprite(61)
                                                        .getFrameWidth() / 2,
                                        baseY + 4 * unit + tileMap.drawY, 1, 17);
                        } else
                            tileMap.drawSprite(g, baseX, baseY, Platform
                                    .getSprite(61), 0, true, false);

                    }

                    else {
                        // Drawn back to front so the head ends up on top. Codes i+2 map pod 0 to 2
                        // and pod 1 to 3 in isSideHurt.
                        for (int j2 = m_bulletLists[i].size() - 1; j2 >= 0; j2--) {

                            // Skip the first bullet while it blinks after a hit
                            if (j2 == 0 && isSideHurt(i + 2))
                                continue;

                            tileMap.drawEntity(g,
                                    (Projectile) m_bulletLists[i].elementAt(j2),
                                    true);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Stops this boss battle from being drawn.
     */
    public void hide() {
        // Only drawing stops; update and collisions still run.
        frozen = true;
    }

    /**
     * Marks this boss battle as finished.
     */
    public void dispose() {
        // Only the flag changes; nothing is released.
        finished = true;
    }

    /**
     * Returns whether this entity is finished.
     * 
     * @return whether this entity is finished
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns what kind of boss battle this entity is.
     * 
     * @return what kind of boss battle this entity is
     */
    public int getKind() {
        return m_kind;
    }

    /**
     * Draws the two side parts of the kind 0 boss.
     * 
     * @param g
     *            the graphics engine to draw the graphics onto
     */
    public void drawSupports(Graphics g) {
        // Only kind 0 has supports. Both are drawn at offsets from the body.
        if (frozen)
            return;

        long time = Platform.getTime(1);

        switch (m_kind) {
            default:
                break;

            case 0:
                if (m_spr.getAnimationId() != 5) {
                    int offset;

                    // While the body moves, both supports bob by 0 or 1 pixel, switching every 150
                    // of time since the last stamp; for example, 170 elapsed gives 170 % 300 / 150
                    // = 1.
                    if (m_spr.velocityX != 0)
                        offset = (int) (((time - m_lastStateTime) % 300L) / 150L);
                    else
                        offset = 0;

                    tileMap.drawSprite(g, m_spr.bounds.posX + leftPart.posX,
                            m_spr.bounds.posY + leftPart.posY + offset, Platform
                                    .getSprite(49), 0, true, true);
                    tileMap.drawSprite(g, m_spr.bounds.posX + rightPart.posX,
                            m_spr.bounds.posY + rightPart.posY + offset, Platform
                                    .getSprite(49), 0, true, false);
                }
                break;
        }
    }

    /**
     * Clears the hurt flag of the given part once the invulnerability time has
     * passed.
     * 
     * @param n
     *            the part to check
     * @return true if the flag was cleared, false otherwise
     */
    public boolean isSideHurt(int n) {
        // Codes: 0 is m_left, 1 is m_right, 2 and 3 are podHurt[0] and podHurt[1]. podHurt exists
        // only for kind 7, so only kind 7 may pass 2 or 3. Example with invulnTime 100 and a hit
        // at 1000: a call at 1050 returns false, one at 1101 clears the flag and returns true, and
        // later calls return false.
        boolean flag = true;
        long time = Platform.getTime(1);

        if (n == 0 && m_left && time - leftHurtAt > invulnTime) {
            m_left = false;
        } else if (n == 1 && m_right && (time - rightHurtAt) > invulnTime) {
            m_right = false;
        } else if (n == 2 && podHurt[0] && (time - hurtTime[0]) > invulnTime) {
            podHurt[0] = false;
        } else if (n == 3 && podHurt[1] && (time - hurtTime[1]) > invulnTime) {
            podHurt[1] = false;
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * Returns a string representation of this bossbattle.
     * 
     * @return a string representation of this bossbattle
     */
    @Override
    public String toString() {
        return "(bossbattle, type " + m_kind + ", state " + state + ", m_round "
                + m_round + ")";
    }

    /**
     * Returns the hitbox of this entity.
     * 
     * @param n
     *            the side to return the hitbox for
     * @return the hitbox of this entity
     */
    public Placement getHitbox(int n) {
        // Returns the live rectangles for m_spr.bounds, fistRect and kind 4's hands, so callers
        // share those objects; the other cases build fresh ones. While hidden, every part gets an
        // empty box.
        Placement p = null;

        if (hidden) {
            p = new Placement(0, 0, 0, 0);
        } else if (m_kind == 7) {
            switch (n) {
                default:
                    p = m_spr.bounds;
                    break;

                case 0:
                    // Kind 7's body cannot be hit while the player is entirely below it, except
                    // during the circling animations.
                    if (m_spr.getAnimationId() != 2
                            && m_spr.getAnimationId() != 3
                            && playerCharacter.bounds.posY > m_spr.bounds.posY
                                    + m_spr.bounds.height)
                        p = new Placement(0, 0, 0, 0);
                    else
                        p = m_spr.bounds;
                    break;

                case 1:
                    p = fistRect;
                    break;
            }
        } else if (m_kind == 5) {
            switch (n) {
                default:
                    p = m_spr.getBounds();
                    break;

                case 0:
                    // Shrink head's hitbox
                    if (m_spr.getAnimationId() == 2
                            || m_spr.getAnimationId() == 3
                            || playerCharacter.getBounds().posY <= m_spr
                                    .getBounds().posY + m_spr.getBounds().height)
                        p = m_spr.getBounds();
                    else
                        p = new Placement(m_spr.bounds.posX + m_spr.bounds.width / 2, m_spr.bounds.posY,
                                m_spr.bounds.width / 2,
                                m_spr.bounds.height * 3 / 4);
                    break;

                case 1:
                    p = fistRect;
                    break;
            }
        } else if (m_kind == 0) {
            if (n == 0) {
                // Kind 0's only target is the middle half of the head rectangle, moved into map
                // coordinates. Other parts get an empty box.
                p = new Placement(m_spr.bounds.posX + m_headRect.posX
                        + m_headRect.width / 4, m_spr.bounds.posY
                        + m_headRect.posY, m_headRect.width / 2,
                        m_headRect.height);
            } else
                p = new Placement(0, 0, 0, 0);
        }

        else if (m_kind == 6) {
            if (n == 0) {
                // Kind 6's part 0 is the strip along the body's right edge, as wide and tall as
                // m_headRect.
                p = new Placement(m_spr.bounds.posX
                        + m_spr.bounds.width - m_headRect.width, m_spr.bounds.posY,
                        m_headRect.width, m_headRect.height);
            } else {
                p = m_spr.getBounds();
            }
        } else if (m_kind == 4) {
            // Kind 4 returns the hand fields themselves. A destroyed hand is a zero rectangle.
            if (n == 0) {
                p = leftHand;
            } else {
                p = rightHand;
            }
        } else {
            p = m_spr.bounds;
        }

        return p;
    }
}
