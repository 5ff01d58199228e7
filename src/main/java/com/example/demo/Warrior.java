package com.example.demo;

import javafx.scene.paint.Color;

/**
 * Warrior fighter with the same 200×128 frame size, health and damage as Samurai. It differs in
 * ground offset and frame counts.
 */
public class Warrior extends Character {
	// Dimensions originales des sprites (Warrior)
	private static final int SPRITE_WIDTH = 200;
	private static final int SPRITE_HEIGHT = 128;

	public Warrior(String resourcePath, double x, double y) {
		super(resourcePath, x, y, SPRITE_WIDTH, SPRITE_HEIGHT);
		health = 100;
		attackDamage = 20;

		// Hitbox d'attaque pour le Warrior
		attackHitbox.setFill(Color.rgb(255, 0, 0, 0.3));
		attackHitbox.setStroke(Color.RED);
	}

	/**
	 * Ajustement vertical au sol pour éviter le flottement
	 */
	@Override
	public double getGroundOffset() {
		return -30; // Descendre le Warrior de 30 pixels pour qu'il touche le sol
	}

	/**
	 * ATTACK1 takes precedence when both attack keys are held.
	 */
	@Override
	protected void handleAttackInput(EventHandler handler) {
		// Attaque avec 6 frames
		if (handler.isPressed(KEY_ATTACK1)) {
			startAttack("Warrior/Attack1.png", 6, 16);
		} else if (handler.isPressed(KEY_ATTACK2)) {
			startAttack("Warrior/Attack2.png", 6, 16);
		}
	}

	@Override
	protected String getIdleSprite() {
		return "Warrior/Idle.png";
	}

	@Override
	protected String getRunSprite() {
		return "Warrior/Run.png";
	}

	@Override
	protected String getJumpSprite() {
		return "Warrior/Jump.png";
	}

	@Override
	protected String getFallSprite() {
		return "Warrior/Fall.png";
	}

	@Override
	protected String getHitSprite() {
		return "Warrior/TakeHit.png";
	}

	@Override
	protected String getDeathSprite() {
		return "Warrior/Death.png";
	}

	@Override
	protected int getIdleColumns() {
		return 4;
	} // Warrior a 4 frames en idle

	@Override
	protected int getRunColumns() {
		return 8;
	} // Warrior a 8 frames en run

	@Override
	protected int getJumpColumns() {
		return 2;
	} // Warrior a 2 frames en jump

	@Override
	protected int getFallColumns() {
		return 2;
	} // Warrior a 2 frames en fall

	@Override
	protected int getHitColumns() {
		return 3;
	} // Warrior a 3 frames en hit (0,1,2)

	@Override
	protected int getAttackColumns() {
		return 4;
	} // Warrior attaque avec 4 frames

	@Override
	protected int getDeathColumns() {
		return 7;
	} // Warrior a 7 frames en death

	@Override
	protected double getHitboxWidthPercent() {
		// 0.33 × 200 = 66 px wide.
		return 0.33; // 33% de la largeur totale
	}

	@Override
	protected double getHitboxHeightPercent() {
		// 0.35 × 128 ≈ 45 px tall.
		return 0.35; // 35% de la hauteur totale
	}

	@Override
	protected double getHitboxRightOffset() {
		// 0.12 × 200 = 24 px. It equals the left offset, so the hitbox sits the same distance out
		// whichever way the Warrior faces.
		return 0.12; // Offset à droite (12% de la largeur totale)
	}

	@Override
	protected double getHitboxLeftOffset() {
		return 0.12; // Offset à gauche (12% de la largeur totale) - symétrique
	}

	@Override
	protected double getHitboxVerticalOffset() {
		return 0.50; // Offset vertical
	}
}
