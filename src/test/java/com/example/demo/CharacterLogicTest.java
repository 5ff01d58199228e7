/*
 * Tests Samurai health, death, initial attack state and screen clamping on a live JavaFX platform.
 * The platform is started once for the class, and each test builds a new Samurai at the origin.
 */
package com.example.demo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CharacterLogicTest {

    private Samurai samurai;

    @BeforeClass
    public static void initJavaFX() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        try {
            // Platform.startup throws IllegalStateException if the platform is already running, so
            // the latch is released directly in that case.
            Platform.startup(latch::countDown);
        } catch (IllegalStateException e) {
            latch.countDown();
        }
        // Waits up to five seconds for the startup callback.
        if (!latch.await(5, TimeUnit.SECONDS)) {
            throw new RuntimeException("JavaFX platform failed to start.");
        }
    }

    @Before
    public void setUp() {
        // If the image fails to load, every test fails here instead of passing without asserting.
        try {
            samurai = new Samurai("/com/example/demo/SamuraiIdle.png", 0, 0);
        } catch (Exception e) {
            Assert.fail("Impossible de charger l'image pour le test : " + e.getMessage());
        }
    }

    @Test
    public void testTakeDamage() {
        // Skips the checks if setUp left no instance.
        if (samurai == null) return;

        int initialHealth = samurai.getHealth();
        Assert.assertEquals("La vie doit être 100 au départ", 100, initialHealth);

        samurai.takeDamage(20);

        Assert.assertEquals("La vie doit être 80 après 20 dégâts", 80, samurai.getHealth());
        Assert.assertFalse("Le personnage ne doit pas être mort", samurai.isDead());
    }

    @Test
    public void testDeath() {
        if (samurai == null) return;

        // Exactly 100 damage from 100 health must reach 0 and mark the character dead.
        samurai.takeDamage(100);

        Assert.assertEquals("La vie doit être à 0", 0, samurai.getHealth());
        Assert.assertTrue("Le personnage doit être marqué comme mort", samurai.isDead());
    }

    @Test
    public void testAttackCooldownLogic() {
        if (samurai == null) return;

        // Protected fields can be read directly because the test is in the same package.
        Assert.assertFalse("Ne doit pas attaquer au début", samurai.isAttacking);
        Assert.assertEquals("Dégâts de base du Samurai incorrects", 20, samurai.attackDamage);
    }

    @Test
    public void testScreenBoundaries() {
        if (samurai == null) return;

        samurai.setBounds(-100, 1000);
        samurai.x = -500;

        // Calling with a null handler runs only physics and animation, which clamp x to the bounds.
        samurai.update(null);
        // x starts at -500, is clamped to the -100 bound, and is copied to translateX.
        Assert.assertEquals("Le personnage doit rester dans l'écran", -100, samurai.getSprite().getTranslateX(), 0);
    }
}
