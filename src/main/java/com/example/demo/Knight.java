/*
 * Knight fighter for the Character base class. It sets health to 100 and damage to 20 and tints
 * the attack hitbox. It answers the base class hooks with its sprite sheet paths, the frame count
 * of each sheet and its hitbox fractions. Attacks start in handleAttackInput, which maps the two
 * attack keys to their sheets.
 */
package com.example.demo;

import javafx.scene.paint.Color;

/**
 * Knight fighter with 180×128 sprite frames and the same health and damage as Samurai and Warrior.
 */
public class Knight extends Character {
	// Dimensions originales des sprites (Knight)
	private static final int SPRITE_WIDTH = 180;
	private static final int SPRITE_HEIGHT = 128;

	public Knight(String resourcePath, double x, double y) {
		// The 180 by 128 frame size goes to the base constructor together with the sheet path and
		// the start position.
		super(resourcePath, x, y, SPRITE_WIDTH, SPRITE_HEIGHT);
		health = 100;
		attackDamage = 20;

		// Hitbox d'attaque pour le Knight
		attackHitbox.setFill(Color.rgb(255, 0, 0, 0.3));
		attackHitbox.setStroke(Color.RED);
	}

	@Override
	protected void handleAttackInput(EventHandler handler) {
		// Attaque avec 4 frames
		if (handler.isPressed(KEY_ATTACK1)) {
			startAttack("Knight/Attack1.png", 4, 16);
		} else if (handler.isPressed(KEY_ATTACK2)) {
			startAttack("Knight/Attack2.png", 4, 16);
		}
	}

	@Override
	protected String getIdleSprite() {
		return "Knight/Idle.png";
	}

	@Override
	protected String getRunSprite() {
		return "Knight/Run.png";
	}

	@Override
	protected String getJumpSprite() {
		return "Knight/Jump.png";
	}

	@Override
	protected String getFallSprite() {
		return "Knight/Fall.png";
	}

	@Override
	protected String getHitSprite() {
		return "Knight/TakeHit.png";
	}

	@Override
	protected String getDeathSprite() {
		return "Knight/Death.png";
	}

	@Override
	protected int getIdleColumns() {
		return 10;
	}

	@Override
	protected int getRunColumns() {
		return 8;
	}

	@Override
	protected int getJumpColumns() {
		return 3;
	}

	@Override
	protected int getFallColumns() {
		return 3;
	}

	@Override
	protected int getHitColumns() {
		return 3;
	}

	@Override
	protected int getAttackColumns() {
		// This matches the 4 passed to startAttack for both attack sheets.
		return 4;
	}

	@Override
	protected int getDeathColumns() {
		return 9;
	}

	@Override
	protected double getHitboxWidthPercent() {
		return 0.35;
	}

	@Override
	protected double getHitboxHeightPercent() {
		return 0.35;
	}

	@Override
	protected double getHitboxRightOffset() {
		return 0.10;
	}

	@Override
	protected double getHitboxLeftOffset() {
		return 0.10;
	}

	@Override
	protected double getHitboxVerticalOffset() {
		return 0.50;
	}
}
