/*
 * Models an abstract fighter whose update method runs once per frame. It first picks a state in
 * priority order (dead, won, taking a hit, then keyboard input), then applies gravity, ground and
 * side limits, chooses a sprite sheet with its column count, and reloads the image only when the
 * path changes. It then places the sprite and a smaller green rectangle that acts as the body
 * hitbox, and advances timers, animation frames and the attack hitbox in that order. Subclasses
 * supply sheet paths, frame counts, hitbox proportions and attack input. checkHit deals damage at
 * most once per attack when the active attack box overlaps the opponent's green rectangle.
 */
package com.example.demo;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public abstract class Character extends Entity {

    /**
     * Frame count of the sheet now shown; it is reassigned with every sheet choice, and animate
     * wraps frameIndex modulo it, so it must stay positive.
     */
    protected int COLUMNS = 8;
    protected final int WIDTH;
    protected final int HEIGHT;
    /**
     * animate adds a fixed 0.016 per call, so a frame advances every 13 calls (12 × 0.016 = 0.192,
     * 13 × 0.016 = 0.208).
     */
    protected final double FRAME_DURATION = 0.2;

    protected double speed = 5;
    protected double gravity = 0.8;
    protected double velocityY = 0;
    /**
     * Negative because y grows downward; with gravity 0.8, upward speed falls from -20 to 0 in 25
     * frames.
     */
    protected double jumpStrength = -20;
    protected boolean isJumping = false;
    /**
     * The sprite's top y when standing; a landing clamps y back to this value.
     */
    protected double groundY = 600;

    /**
     * The right bound is compared with x plus the displayed width, not x alone.
     */
    protected double minXBound = -350;
    protected double maxXBound = 1400;

    protected int frameIndex = 0;
    protected double elapsedTime = 0;
    protected long lastTime = 0;
    protected String lastSpritePath = "";

    protected boolean isAttacking = false;
    protected double attackDuration = 0.5;
    protected double attackTimer = 0;
    protected String currentAttackSprite = null;

    protected Rectangle attackHitbox;
    protected boolean hitboxActive = false;
    /**
     * The hitbox turns on only 0.1 s into the 0.5 s attack.
     */
    protected double hitboxActivationDelay = 0.1;
    protected double hitboxTimer = 0;
    protected boolean hasHitTarget = false;

    protected int attackDamage = 20;
    /**
     * Counting starts when the attack starts, so it overlaps the 0.5 s attack, and the next attack
     * can begin 1.0 s after the previous one began.
     */
    protected final double ATTACK_COOLDOWN = 1.0; // 1 seconde entre chaque attaque
    protected double cooldownTimer = 0;

    protected boolean isTakingHit = false;
    protected double takeHitDuration = 0.3;
    protected double takeHitTimer = 0;

    protected int health = 100;
    protected boolean dead = false;
    protected boolean hasWon = false;

    protected String KEY_LEFT, KEY_RIGHT, KEY_JUMP, KEY_ATTACK1, KEY_ATTACK2;

    /**
     * checkHit tests attack boxes against this rectangle, so it serves as the body hitbox.
     */
    protected Rectangle spriteDebug;
    protected final double DEBUG_SCALE = 0.15;

    public Character(String resourcePath, double x, double y, int spriteWidth, int spriteHeight) {
        super(resourcePath, x, y);

        this.WIDTH = spriteWidth;
        this.HEIGHT = spriteHeight;

        // Shows the first frame only; animate later moves the viewport along the row.
        sprite.setViewport(new Rectangle2D(0, 0, WIDTH, HEIGHT));
        // Every sprite is drawn five times its frame size; the hitbox math below repeats this
        // factor of 5.
        sprite.setFitWidth(WIDTH * 5);
        sprite.setFitHeight(HEIGHT * 5);

        // The 120×80 size is replaced by updateHitbox once an attack's hitbox becomes active.
        attackHitbox = new Rectangle(0, 0, 120, 80);
        attackHitbox.setVisible(true);
        attackHitbox.setMouseTransparent(true);

        spriteDebug = new Rectangle();
        spriteDebug.setFill(Color.rgb(0, 255, 0, 0.3));
        spriteDebug.setStroke(Color.GREEN);
        spriteDebug.setMouseTransparent(true);
    }

    public void setGroundY(double groundY) { this.groundY = groundY; }

    public void setBounds(double minX, double maxX) {
        this.minXBound = minX;
        this.maxXBound = maxX;
    }

    /**
     * Subclasses can override this to shift the resting height; App adds it to the floor y minus
     * the fit height.
     */
    public double getGroundOffset() { return 0; }

    @Override
    public void takeDamage(int damage) {
        // Blows landing after death or victory are ignored.
        if (dead || hasWon) return;

        health -= damage;
        // Health is clamped, e.g. 10 health taking 20 ends at 0 with dead set and any attack cut
        // off.
        if (health <= 0) {
            health = 0;
            dead = true;
            stopAttack();
        }

        // Hit stun is set even on a lethal blow, but update checks dead first.
        isTakingHit = true;
        takeHitTimer = takeHitDuration;
        frameIndex = 0;
    }

    @Override
    public boolean isDead() { return dead; }
    public void setHasWon(boolean hasWon) {
        this.hasWon = hasWon;
        // Restarts the idle loop from its first frame.
        if (hasWon) frameIndex = 0;
    }

    public int getHealth() { return health; }
    public Rectangle getSpriteDebug() { return spriteDebug; }
    public Rectangle getAttackHitbox() { return attackHitbox; }

    @Override
    public void update(EventHandler handler) {
        String spritePath = null;
        boolean moved = false;

        // Priorité maximale : mort et victoire
        if (dead) {
            // Pins the body to the ground and turns off the hitbox, so checkHit can no longer
            // connect.
            spritePath = getDeathSprite();
            COLUMNS = getDeathColumns();
            y = groundY;
            isAttacking = false;
            hitboxActive = false;
            attackHitbox.setVisible(false);
            spriteDebug.setVisible(false);
        } else if (hasWon) {
            spritePath = getIdleSprite();
            COLUMNS = getIdleColumns();
            y = groundY; // Le gagnant ne tombe pas
        } else if (isTakingHit) {
            spritePath = getHitSprite();
            COLUMNS = getHitColumns();
        } else if (handler != null) {

            // --- GESTION INPUTS ---
            if (!isAttacking && !isJumping) {
                // The subclass reads attack keys only when neither attacking nor jumping.
                handleAttackInput(handler);
            }

            // While attacking, no movement or jump keys are read.
            if (isAttacking) {
                spritePath = currentAttackSprite;
                COLUMNS = getAttackColumns();
            } else {
                // Déplacement horizontal
                if (handler.isPressed(KEY_LEFT)) {
                    // The flip set here lasts only until App's updateOrientation resets facing
                    // toward the opponent later in the same frame.
                    x -= speed;
                    sprite.setScaleX(-1);
                    moved = true;
                    spritePath = getRunSprite();
                    COLUMNS = getRunColumns();
                } else if (handler.isPressed(KEY_RIGHT)) {
                    x += speed;
                    sprite.setScaleX(1);
                    moved = true;
                    spritePath = getRunSprite();
                    COLUMNS = getRunColumns();
                }

                // A jump starts only from the ground; isJumping is cleared only on landing.
                if (handler.isPressed(KEY_JUMP) && !isJumping) {
                    velocityY = jumpStrength;
                    isJumping = true;
                    spritePath = getJumpSprite();
                    COLUMNS = getJumpColumns();
                    frameIndex = 0;
                }
            }
        }

        // --- PHYSIQUE ---
        velocityY += gravity;
        // Gravity runs every frame, even with a null handler; on the ground the clamp below
        // cancels it.
        y += velocityY;

        double spriteWidth = sprite.getFitWidth();

        // Bords de l'écran
        if (x < minXBound) x = minXBound;
        // E.g. fit width 500 and bound 1400 cap x at 900.
        if (x + spriteWidth > maxXBound) x = maxXBound - spriteWidth;

        // Sol
        if (y >= groundY) {
            y = groundY;
            velocityY = 0;
            if (isJumping) {
                // Landing restarts the frame count for the idle or run sheet.
                frameIndex = 0;
            }
            isJumping = false;
        }

        // --- ANIMATIONS ---
        if (!isAttacking && !isTakingHit && !dead) {
            // At velocityY exactly 0 neither jump branch runs, so any sheet chosen earlier in this
            // frame stays.
            if (isJumping && velocityY < 0) {
                spritePath = getJumpSprite();
                COLUMNS = getJumpColumns();
            } else if (isJumping && velocityY > 0) {
                spritePath = getFallSprite();
                COLUMNS = getFallColumns();
            } else if (!moved && !isJumping) {
                spritePath = getIdleSprite();
                COLUMNS = getIdleColumns();
            }
        }

        // A null path keeps the current sheet, and reloading only on a change stops the animation
        // from restarting each frame.
        if (spritePath != null && !spritePath.equals(lastSpritePath)) {
            this.spriteSheet = new Image(getClass().getResource(spritePath).toExternalForm());
            sprite.setImage(spriteSheet);
            frameIndex = 0;
            lastSpritePath = spritePath;
        }

        // --- RENDU ---
        sprite.setTranslateX(x);
        sprite.setTranslateY(y);

        // Mise à jour des dimensions (Scale)
        spriteDebug.setWidth(sprite.getFitWidth() * DEBUG_SCALE);
        spriteDebug.setHeight(sprite.getFitHeight() * DEBUG_SCALE);

        // Mise à jour de la position (Offset)
        spriteDebug.setTranslateX(x + (sprite.getFitWidth() * (1 - DEBUG_SCALE)) / 2);
        spriteDebug.setTranslateY(y + (sprite.getFitHeight() * (1 - DEBUG_SCALE)) / 1.5);

        // Timers run before updateHitbox, so a hitbox switched on here is placed in the same
        // frame.
        updateTimers();
        animate();
        updateHitbox();
    }

    // Lance une attaque si disponible
    protected void startAttack(String spritePath, int columns, int damage) {
        // Rejected while attacking, jumping or cooling down.
        if (isAttacking || isJumping || cooldownTimer > 0) return;

        isAttacking = true;
        currentAttackSprite = spritePath;
        attackTimer = attackDuration;
        hitboxTimer = hitboxActivationDelay;
        COLUMNS = columns;

        this.attackDamage = damage;
        this.hasHitTarget = false;

        frameIndex = 0;

        cooldownTimer = ATTACK_COOLDOWN;
    }

    private void updateTimers() {
        // Uses real elapsed time, unlike animate's fixed step; the first call only records the
        // start time.
        long now = System.nanoTime();
        if (lastTime == 0) { lastTime = now; return; }
        double delta = (now - lastTime) / 1e9;
        lastTime = now;

        if (cooldownTimer > 0) {
            cooldownTimer -= delta;
            if (cooldownTimer < 0) cooldownTimer = 0;
        }

        if (isTakingHit) {
            takeHitTimer -= delta;
            if (takeHitTimer <= 0) isTakingHit = false;
        }

        if (isAttacking) {
            attackTimer -= delta;
            hitboxTimer -= delta;

            // Turns on once, when the activation delay has run out.
            if (!hitboxActive && hitboxTimer <= 0) {
                hitboxActive = true;
                attackHitbox.setVisible(true);
            }

            if (attackTimer <= 0) stopAttack();
        }
    }

    /**
     * Clears the hit flag and the frame, so the next attack starts fresh.
     */
    protected void stopAttack() {
        isAttacking = false;
        hitboxActive = false;
        attackHitbox.setVisible(false);
        hasHitTarget = false;
        frameIndex = 0;
    }

    protected void updateHitbox() {
        if (!hitboxActive) return;

        // Sizes are fractions of one frame, scaled by the display factor of 5.
        double hbWidth  = WIDTH * getHitboxWidthPercent() * 5;
        double hbHeight = HEIGHT * getHitboxHeightPercent() * 5;

        attackHitbox.setWidth(hbWidth);
        attackHitbox.setHeight(hbHeight);

        double hbY = y + (HEIGHT * 5 * getHitboxVerticalOffset());
        attackHitbox.setTranslateY(hbY);

        double hbX;
        // Facing right, the box starts at the sprite's centre plus the right offset; facing left,
        // it ends at the centre minus the left offset. The centre uses integer division, e.g.
        // WIDTH 101 gives 505 / 2 = 252.
        if (sprite.getScaleX() > 0) {
            hbX = x + (WIDTH * 5 * getHitboxRightOffset()) + (WIDTH * 5)/2;
        } else {
            hbX = x - hbWidth - (WIDTH * 5 * getHitboxLeftOffset()) + (WIDTH * 5)/2;
        }

        attackHitbox.setTranslateX(hbX);
    }

    public boolean checkHit(Character opponent) {
        // hasHitTarget limits each attack to one hit; true is returned whenever damage is applied,
        // even if the opponent then ignores it.
        if (hitboxActive && !hasHitTarget) {
            if (attackHitbox.getBoundsInParent().intersects(opponent.getSpriteDebug().getBoundsInParent())) {
                opponent.takeDamage(attackDamage);
                hasHitTarget = true;
                return true;
            }
        }
        return false;
    }

    private void animate() {
        if (dead) {
            // The death animation plays once and then holds its last frame.
            if (frameIndex < COLUMNS - 1) {
                elapsedTime += 0.016;
                if (elapsedTime >= FRAME_DURATION) {
                    elapsedTime = 0;
                    frameIndex++;
                    sprite.setViewport(new Rectangle2D(frameIndex * WIDTH, 0, WIDTH, HEIGHT));
                }
            } else {
                sprite.setViewport(new Rectangle2D((COLUMNS - 1) * WIDTH, 0, WIDTH, HEIGHT));
            }
            return;
        }

        elapsedTime += 0.016;
        if (elapsedTime >= FRAME_DURATION) {
            elapsedTime = 0;
            // Wraps, e.g. frame 7 of 8 columns goes back to 0.
            frameIndex = (frameIndex + 1) % COLUMNS;
            sprite.setViewport(new Rectangle2D(frameIndex * WIDTH, 0, WIDTH, HEIGHT));
        }
    }

    public void assignPlayerControls(int playerNumber) {
        KeyConfigManager config = KeyConfigManager.getInstance();
        // Bindings are stored in lower case; these strings are what is passed to isPressed.
        KEY_LEFT = config.getKeyBinding(playerNumber, "LEFT").toLowerCase();
        KEY_RIGHT = config.getKeyBinding(playerNumber, "RIGHT").toLowerCase();
        KEY_JUMP = config.getKeyBinding(playerNumber, "JUMP").toLowerCase();
        KEY_ATTACK1 = config.getKeyBinding(playerNumber, "ATTACK1").toLowerCase();
        KEY_ATTACK2 = config.getKeyBinding(playerNumber, "ATTACK2").toLowerCase();
    }

    /**
     * Each subclass supplies its attack input, sheet paths, frame counts and hitbox proportions.
     */
    protected abstract void handleAttackInput(EventHandler handler);
    protected abstract String getIdleSprite();
    protected abstract String getRunSprite();
    protected abstract String getJumpSprite();
    protected abstract String getFallSprite();
    protected abstract String getHitSprite();
    protected abstract String getDeathSprite();
    protected abstract int getIdleColumns();
    protected abstract int getRunColumns();
    protected abstract int getJumpColumns();
    protected abstract int getFallColumns();
    protected abstract int getHitColumns();
    protected abstract int getAttackColumns();
    protected abstract int getDeathColumns();
    protected abstract double getHitboxWidthPercent();
    protected abstract double getHitboxHeightPercent();
    protected abstract double getHitboxRightOffset();
    protected abstract double getHitboxLeftOffset();
    protected abstract double getHitboxVerticalOffset();
}
