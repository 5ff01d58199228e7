/*
 * Samurai fighter that passes a 200 by 128 frame size to Character, sets its health and damage,
 * and supplies the sprite sheet paths, frame counts and hitbox ratios that Character reads through
 * these overrides. Its values match Warrior's except for the idle, hit, attack and death frame
 * counts, and it does not override the ground offset that Warrior changes.
 */
package com.example.demo;

import javafx.scene.paint.Color;

public class Samurai extends Character {
	// Dimensions originales des sprites (Samurai)
	private static final int SPRITE_WIDTH = 200;
	private static final int SPRITE_HEIGHT = 128;

	public Samurai(String resourcePath, double x, double y) {
		super(resourcePath, x, y, SPRITE_WIDTH, SPRITE_HEIGHT);
		// Assigned after super(...) returns, so these override any values that Character's
		// constructor set.
		health = 100;
		attackDamage = 20;

		// Hitbox d'attaque pour le Samurai
		attackHitbox.setFill(Color.rgb(255, 0, 0, 0.3));
		attackHitbox.setStroke(Color.RED);
	}

	@Override
	protected void handleAttackInput(EventHandler handler) {
		// Attaque avec 6 frames
		if (handler.isPressed(KEY_ATTACK1)) {
			// ATTACK1 is tested first, so Attack1 plays when both attack keys are held; the 6
			// passed here equals getAttackColumns.
			startAttack("Samurai/Attack1.png", 6, 16);
		} else if (handler.isPressed(KEY_ATTACK2)) {
			startAttack("Samurai/Attack2.png", 6, 16);
		}
	}

	@Override
	protected String getIdleSprite() {
		return "Samurai/Idle.png";
	}

	@Override
	protected String getRunSprite() {
		return "Samurai/Run.png";
	}

	@Override
	protected String getJumpSprite() {
		return "Samurai/Jump.png";
	}

	@Override
	protected String getFallSprite() {
		return "Samurai/Fall.png";
	}

	@Override
	protected String getHitSprite() {
		return "Samurai/TakeHit.png";
	}

	@Override
	protected String getDeathSprite() {
		return "Samurai/Death.png";
	}

	@Override
	protected int getIdleColumns() {
		return 8;
	}

	@Override
	protected int getRunColumns() {
		return 8;
	}

	@Override
	protected int getJumpColumns() {
		return 2;
	}

	@Override
	protected int getFallColumns() {
		return 2;
	}

	@Override
	protected int getHitColumns() {
		return 4;
	}

	@Override
	protected int getAttackColumns() {
		// Must stay in step with the frame count passed to startAttack in handleAttackInput.
		return 6;
	}

	@Override
	protected int getDeathColumns() {
		return 6;
	}

	// Hitbox configuration
	@Override
	protected double getHitboxWidthPercent() {
		return 0.33;
	}

	@Override
	protected double getHitboxHeightPercent() {
		return 0.35;
	}

	@Override
	protected double getHitboxRightOffset() {
		return 0.12;
	}

	@Override
	protected double getHitboxLeftOffset() {
		return 0.12;
	}

	@Override
	protected double getHitboxVerticalOffset() {
		return 0.50;
	}
}
