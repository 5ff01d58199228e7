package com.example.demo;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Élément du jeu affiché par une image : garde sa feuille de sprites, la vue qui la montre et sa
 * position dans le monde.
 */
public abstract class Entity {

    protected ImageView sprite;
    protected Image spriteSheet;
    protected double x, y;

    public Entity(String resourcePath, double x, double y) {
        this.spriteSheet = new Image(getClass().getResource(resourcePath).toExternalForm());
        this.sprite = new ImageView(spriteSheet);
        this.x = x;
        this.y = y;
    }

    public ImageView getSprite() { return sprite; }

    public abstract void update(EventHandler handler);
    public abstract void takeDamage(int damage);
    public abstract boolean isDead();
}
