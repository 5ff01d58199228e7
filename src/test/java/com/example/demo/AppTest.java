/*
 * Drives whole games through App the way a player would. Each test starts a fresh stage, fires
 * buttons, sends key events to the scene and reads the results back from the scene graph. Every
 * touch of the scene goes through fx, which runs the action on the JavaFX thread and waits for it.
 * waitUntil polls a condition there until a deadline, so timed behaviour such as movement, the
 * round clock and the end of a match is checked by waiting. Key bindings live in a shared
 * singleton, so each test restores the defaults afterwards.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.animation.AnimationTimer;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les tâches du jeu, jouées à travers App comme un joueur : boutons déclenchés, touches envoyées à
 * la scène, état lu dans le graphe de scène.
 */
public class AppTest {

    @BeforeClass
    public static void initJavaFX() throws InterruptedException {
        // Starts the JavaFX toolkit once for the class through CharacterLogicTest's setup, since
        // every helper posts its work with Platform.runLater.
        CharacterLogicTest.initJavaFX();
    }

    @After
    public void restoreKeys() {
        // The bindings instance outlives a single test, so a rebinding made in one test would
        // otherwise carry over into the next.
        KeyConfigManager.getInstance().resetToDefaults();
    }

    @Test
    public void startScreenLeadsThroughModeAndCharactersToTheMatch() throws Exception {
        Pane root = startApp();
        fx(() -> {
            assertEquals("ULTRA KOMBA X", ((Stage) root.getScene().getWindow()).getTitle());
            assertEquals(1080, root.getScene().getWidth(), 0);
            assertEquals(720, root.getScene().getHeight(), 0);
            assertTrue(texts(root).containsAll(List.of("ULTRA KOMBA X", "COMMENCER", "OPTIONS")));

            // For a fighter name, button index 0 is player 1's button and index 1 is player 2's,
            // because player 1's column is added first.
            button(root, "COMMENCER", 0).fire();
            button(root, "JOUEUR VS JOUEUR", 0).fire();
            button(root, "Knight", 0).fire();
            // Only player 1 has chosen at this point, so this press must stay on the screen and
            // report player 2 as missing.
            button(root, "COMBATTRE", 0).fire();
            assertTrue(texts(root).contains("Choix manquant : Joueur 2"));

            button(root, "Warrior", 1).fire();
            button(root, "COMBATTRE", 0).fire();
            // Fighters 1 and 2 are the second and third image views, after the background.
            assertTrue(fighter(root, 1).getImage().getUrl().endsWith("/Knight/Idle.png"));
            assertTrue(fighter(root, 2).getImage().getUrl().endsWith("/Warrior/Idle.png"));
            return null;
        });
    }

    @Test
    public void optionsRebindResetBackAndTheNextMatchUsesTheNewKey() throws Exception {
        Pane root = startApp();
        fx(() -> {
            button(root, "OPTIONS", 0).fire();
            // The options screen tags each binding button with an id in the same player_action
            // form the bindings map uses.
            Button right = (Button) nodes(root).stream().filter(n -> "1_RIGHT".equals(n.getId())).findFirst().get();
            right.fire();
            // The key code name M becomes both the button label and the stored binding.
            key(root, KeyEvent.KEY_PRESSED, KeyCode.M);
            assertEquals("M", right.getText());
            assertTrue(texts(root).contains("Touche modifiée : M"));

            // Sans bouton en attente, une touche ne change rien.
            key(root, KeyEvent.KEY_PRESSED, KeyCode.X);
            assertEquals("M", KeyConfigManager.getInstance().getKeyBinding(1, "RIGHT"));

            // Resetting restores D. Exactly one D button must remain, since D is only a player 1
            // default, and no M button may be left.
            button(root, "Réinitialiser", 0).fire();
            assertEquals("D", KeyConfigManager.getInstance().getKeyBinding(1, "RIGHT"));
            assertEquals(1, buttons(root, "D").size());
            assertTrue(buttons(root, "M").isEmpty());

            // The button is looked up again after the reset instead of reusing the earlier
            // reference.
            Button rightAgain = (Button) nodes(root).stream().filter(n -> "1_RIGHT".equals(n.getId())).findFirst().get();
            rightAgain.fire();
            key(root, KeyEvent.KEY_PRESSED, KeyCode.M);
            button(root, "Retour", 0).fire();
            return null;
        });
        // The match starts only after leaving options, so the fighters are expected to use the
        // rebound key.
        startMatch(root, "Samurai", "Samurai");
        // Le joueur 1 part de la gauche (x négatif) : M le fait avancer vers la droite.
        hold(root, KeyCode.M, () -> fighter(root, 1).getTranslateX() > 0);
    }

    @Test
    public void matchShowsItsSceneAndTheFightersTurnToFaceEachOther() throws Exception {
        Pane root = startApp();
        startMatch(root, "Samurai", "Samurai");
        // Chaque image de la boucle déplace le combattant une seule fois de sa vitesse (5 px).
        List<Double> positions = new ArrayList<>();
        // The probe runs on every pulse alongside the game loop and records player 1's x once per
        // frame.
        AnimationTimer probe = fx(() -> {
            AnimationTimer timer = new AnimationTimer() {
                @Override
                public void handle(long now) {
                    positions.add(fighter(root, 1).getTranslateX());
                }
            };
            timer.start();
            return timer;
        });
        hold(root, KeyCode.D, () -> positions.size() > 10);
        fx(() -> {
            probe.stop();
            // With D held, two consecutive frames must differ by exactly 5 px.
            assertEquals(5, positions.get(10) - positions.get(9), 0);
            // The background is child 0. A rectangle at y 690 is the ground strip, which follows
            // from a window height of 720 minus a 30 px strip.
            assertTrue(((ImageView) root.getChildren().get(0)).getImage().getUrl().contains("/Background/"));
            assertTrue(nodes(root).stream().anyMatch(n -> n instanceof Rectangle && n.getTranslateY() == 690));
            List<String> texts = texts(root);
            assertTrue(texts.containsAll(List.of("Joueur 1", "Joueur 2", "100 / 100")));
            // There is one countdown text per player panel.
            assertEquals(2, texts.stream().filter(text -> text.startsWith("Temps : ")).count());
            // Player 1 starts unmirrored and player 2 mirrored.
            assertEquals(1, fighter(root, 1).getScaleX(), 0);
            assertEquals(-1, fighter(root, 2).getScaleX(), 0);
            key(root, KeyEvent.KEY_PRESSED, KeyCode.LEFT);
            return null;
        });
        // Le joueur 2 passe à gauche du joueur 1 et s'arrête : chacun se retourne vers l'autre.
        waitUntil(() -> fighter(root, 2).getTranslateX() < fighter(root, 1).getTranslateX(), 5);
        fx(() -> key(root, KeyEvent.KEY_RELEASED, KeyCode.LEFT));
        waitUntil(() -> fighter(root, 1).getScaleX() == -1 && fighter(root, 2).getScaleX() == 1, 2);
    }

    @Test
    public void hitsLowerTheHudOncePerAttackAndAKnockOutEndsTheMatch() throws Exception {
        Pane root = startApp();
        startMatch(root, "Warrior", "Samurai");
        hold(root, KeyCode.D, () -> fighter(root, 1).getTranslateX() > 0);
        // F is held until player 2's panel drops below full health.
        hold(root, KeyCode.F, () -> !hud(root, "Joueur 2").contains("100 / 100"));
        // L'attaque finie, un seul coup a porté.
        Thread.sleep(600);
        fx(() -> {
            // A reading of 84 means exactly one 16 point hit landed; a second hit from the same
            // attack would show a lower value.
            assertTrue(hud(root, "Joueur 2").contains("84 / 100"));
            assertTrue(hud(root, "Joueur 1").contains("100 / 100"));
            // F is then held down through as many attacks as the knockout takes, for up to 20 s.
            key(root, KeyEvent.KEY_PRESSED, KeyCode.F);
            return null;
        });
        waitUntil(() -> texts(root).contains("Warrior A GAGNÉ !"), 20);
        fx(() -> {
            key(root, KeyEvent.KEY_RELEASED, KeyCode.F);
            // After the knockout, player 2's panel shows exactly 0 / 100.
            assertTrue(hud(root, "Joueur 2").contains("0 / 100"));
            return null;
        });
        // After the winner banner the app returns to the start screen by itself. The second match
        // must then start with both panels at full health and no leftover banner.
        waitUntil(() -> !buttons(root, "COMMENCER").isEmpty(), 10);
        startMatch(root, "Knight", "Samurai");
        fx(() -> {
            assertFalse(texts(root).contains("Warrior A GAGNÉ !"));
            assertEquals(2, texts(root).stream().filter("100 / 100"::equals).count());
            return null;
        });
    }

    @Test
    public void timeOutGivesTheMatchToMoreHealthOrADraw() throws Exception {
        // Two apps run side by side so that both outcomes share a single 60 s round wait.
        Pane draw = startApp();
        Pane byHealth = startApp();
        startMatch(draw, "Samurai", "Samurai");
        startMatch(byHealth, "Warrior", "Samurai");
        // Player 2 walks left until x is below 150. K, player 2's default first attack, then lands
        // one 16 point hit on player 1.
        hold(byHealth, KeyCode.LEFT, () -> fighter(byHealth, 2).getTranslateX() < 150);
        hold(byHealth, KeyCode.K, () -> hud(byHealth, "Joueur 1").contains("84 / 100"));
        // The 75 s limit covers the 60 s round. The untouched match ends in a draw, and the other
        // goes to player 2's Samurai, who has more health.
        waitUntil(() -> texts(draw).contains("ÉGALITÉ") && texts(byHealth).contains("Samurai A GAGNÉ !"), 75);
        waitUntil(() -> !buttons(draw, "COMMENCER").isEmpty() && !buttons(byHealth, "COMMENCER").isEmpty(), 10);
    }

    @Test
    public void everyFighterFindsEverySheetItNames() throws Exception {
        // Each fighter is run twice, once per attack key, and every sheet its sprite shows is
        // collected.
        for (String name : List.of("Samurai", "Knight", "Warrior")) {
            Set<String> sheets = new TreeSet<>();
            for (KeyCode attack : List.of(KeyCode.F, KeyCode.G)) {
                fx(() -> {
                    Scene scene = new Scene(new Pane());
                    EventHandler handler = new EventHandler();
                    handler.addListeners(scene);
                    Character fighter = name.equals("Knight") ? new Knight("/com/example/demo/Knight/Idle.png", 0, 0)
                            : name.equals("Warrior") ? new Warrior("/com/example/demo/Warrior/Idle.png", 0, 0)
                            : new Samurai("/com/example/demo/Samurai/Idle.png", 0, 0);
                    fighter.assignPlayerControls(1);
                    fighter.setGroundY(50);
                    Runnable step = () -> {
                        fighter.update(handler);
                        String url = fighter.getSprite().getImage().getUrl();
                        // Keeps the path after "/demo/", which is 6 characters long, for example
                        // Knight/Run.png.
                        sheets.add(url.substring(url.indexOf("/demo/") + 6));
                    };
                    // Each key is held for one update, then 60 more updates let the move play out
                    // before the next key.
                    for (KeyCode key : List.of(KeyCode.D, KeyCode.Z, attack)) {
                        Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, false, false, false));
                        step.run();
                        Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", key, false, false, false, false));
                        for (int i = 0; i < 60; i++) step.run();
                    }
                    // A 20 point hit comes first, then 100 more points to bring health to zero.
                    fighter.takeDamage(20);
                    step.run();
                    fighter.takeDamage(100);
                    step.run();
                    return null;
                });
            }
            // The sheets are compared as sorted sets, so every named sheet must appear and no
            // other sheet may.
            assertEquals(Stream.of("Idle", "Run", "Jump", "Fall", "Attack1", "Attack2", "TakeHit", "Death")
                    .map(sheet -> name + "/" + sheet + ".png").collect(Collectors.toCollection(TreeSet::new)), sheets);
        }
    }

    // --- Outils ---

    private static <T> T fx(Callable<T> action) throws Exception {
        // An exception or failed assertion inside the action surfaces from get wrapped in an
        // ExecutionException. An action that hangs fails after 10 s with a TimeoutException.
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    private static void waitUntil(Callable<Boolean> condition, int seconds) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        // The condition is evaluated on the FX thread each time and polled every 20 ms. Once the
        // deadline passes, the test fails with a message giving the wait time.
        while (!fx(condition)) {
            assertTrue("attendu en " + seconds + " s", System.nanoTime() < deadline);
            Thread.sleep(20);
        }
    }

    // Tient la touche jusqu'à ce que la condition soit vraie.
    private static void hold(Pane root, KeyCode code, Callable<Boolean> until) throws Exception {
        fx(() -> key(root, KeyEvent.KEY_PRESSED, code));
        waitUntil(until, 10);
        fx(() -> key(root, KeyEvent.KEY_RELEASED, code));
    }

    private static Pane startApp() throws Exception {
        return fx(() -> {
            // A new stage is created per call, so each test, and each of the two apps in the
            // timeout test, gets its own scene.
            Stage stage = new Stage();
            new App().start(stage);
            return (Pane) stage.getScene().getRoot();
        });
    }

    private static void startMatch(Pane root, String player1, String player2) throws Exception {
        fx(() -> {
            button(root, "COMMENCER", 0).fire();
            button(root, "JOUEUR VS JOUEUR", 0).fire();
            button(root, player1, 0).fire();
            button(root, player2, 1).fire();
            button(root, "COMBATTRE", 0).fire();
            return null;
        });
        // La boucle de jeu a tourné une fois quand le joueur 1 est à sa place de départ, à gauche.
        waitUntil(() -> fighter(root, 1).getTranslateX() < 0, 5);
    }

    private static Void key(Pane root, EventType<KeyEvent> type, KeyCode code) {
        // The event is fired at the scene, where EventHandler installs its key handlers. All
        // modifier flags are false.
        Event.fireEvent(root.getScene(), new KeyEvent(type, "", "", code, false, false, false, false));
        return null;
    }

    // Le sprite du joueur 1 ou 2 : les images du combat sont le fond, puis les deux combattants.
    private static ImageView fighter(Pane root, int player) {
        // Only the direct children of root are searched, so images inside nested panes are not
        // counted.
        return (ImageView) root.getChildren().stream().filter(n -> n instanceof ImageView).toArray()[player];
    }

    // Les textes du panneau HUD qui porte ce nom de joueur.
    private static List<String> hud(Pane root, String playerName) {
        // Returns the texts of the first direct child whose subtree holds the name. get throws if
        // no child holds it.
        return root.getChildren().stream().map(AppTest::texts).filter(texts -> texts.contains(playerName))
                .findFirst().get();
    }

    private static Button button(Pane root, String text, int index) {
        // The index counts matching buttons in the order nodes lists them.
        return buttons(root, text).get(index);
    }

    private static List<Button> buttons(Pane root, String text) {
        List<Button> found = new ArrayList<>();
        for (Node node : nodes(root)) {
            if (node instanceof Button && text.equals(((Button) node).getText())) found.add((Button) node);
        }
        return found;
    }

    private static List<String> texts(Node root) {
        List<String> found = new ArrayList<>();
        for (Node node : nodes(root)) {
            if (node instanceof Text) found.add(((Text) node).getText());
            // Buttons are Labeled, so their labels count as texts too. Because nodes skips the
            // internals of controls, each label is listed only once.
            if (node instanceof Labeled) found.add(((Labeled) node).getText());
        }
        return found;
    }

    // Les nœuds dans l'ordre d'ajout; le contenu d'un ScrollPane compte, pas l'habillage des contrôles.
    private static List<Node> nodes(Node node) {
        List<Node> all = new ArrayList<>(List.of(node));
        if (node instanceof ScrollPane) {
            // ScrollPane is itself a Control, so its content is walked here, before the Control
            // check below would stop the descent.
            all.addAll(nodes(((ScrollPane) node).getContent()));
        } else if (node instanceof Parent && !(node instanceof Control)) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) all.addAll(nodes(child));
        }
        return all;
    }
}
