package com.game.adventure.scene;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.ParallaxLayer;
import com.game.adventure.extras.UserDataCustom;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.EnemyBase;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.tmx.TMXTiledMap;

public class GameScene extends BaseScene {

    public TMXTiledMap mTMXTiledMap;

    public Player player;

    private boolean canDestroyBlock = true;
    private boolean collidedWithTrap = false;
    private boolean collidedWithEnemy = false;

    // BG Bonus
    public Entity bonusBackEntity;

    // Counts overlapping foot-ground contacts so that landing and leaving are handled only once
    public int beginBeforeEnd = 0;

    private ContactListener contactListener() {
        ContactListener contactListener = new ContactListener() {
            public void beginContact(Contact contact) {
                final Fixture fixtureA = contact.getFixtureA();
                final Fixture fixtureB = contact.getFixtureB();
                // Bodies without user data, such as untagged scenery, are ignored. Every later
                // equals/instanceof check relies on both values being non-null.
                if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null)
                    return;


                // Box2D gives no fixed order for fixture A and B, so each pair is checked in both
                // orders. This branch and the next are mirror images and must be changed together.
                if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("ground")) {
                    if (fixtureB.getUserData().toString().equals("foot")) {
                        canDestroyBlock = true;
                        // Landing logic runs only when no other foot-ground contact is open.
                        // Adjacent ground tiles each start their own contact, so without this the
                        // foot-contact counter and animation reset would fire once per tile.
                        if (beginBeforeEnd == 0) { // allow only once beginContact for player belongs to ground
                            player.increaseFootContacts();
                            player.onGround = true;
                            player.jumped = false;
                            player.stopAnimation();
                            if (fixtureB.getBody().getLinearVelocity().x == 0 && player.getLifes() > 0)
                                player.setIdleTileIndex();
                            if (player.isRunning() && !player.isAnimationRunning())
                                player.startAnimation();

                        }
                        // Counted for every foot-ground contact, including the ones skipped above.
                        // endContact uses this count to tell the last contact ending from an inner
                        // one.
                        beginBeforeEnd++;
                    }

                } else if (fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("ground")) {
                    if (fixtureA.getUserData().toString().equals("foot")) {
                        canDestroyBlock = true;
                        if (beginBeforeEnd == 0) { // allow only once beginContact for player belongs to ground
                            player.increaseFootContacts();
                            player.onGround = true;
                            player.jumped = false;
                            player.stopAnimation();
                            if (fixtureA.getBody().getLinearVelocity().x == 0 && player.getLifes() > 0)
                                player.setIdleTileIndex();
                            if (player.isRunning() && !player.isAnimationRunning())
                                player.startAnimation();
                        }
                        beginBeforeEnd++;

                    }
                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("trap")) {
                    // player belong to trap
                    collidedWithTrap = true;

                } else if (fixtureB.getBody().getUserData().equals("trap") && fixtureA.getBody().getUserData().equals("player")) {
                    // player belong to trap
                    collidedWithTrap = true;
                }

                // STARS START
                else if (fixtureB.getBody().getUserData().equals("star") && fixtureA.getBody().getUserData().equals("ground")) {
                    // The star becomes a sensor when its centre is below the ground centre minus
                    // both shapes' radii. Otherwise it stays solid. For example, with ground at
                    // y=5, a ground radius of 0.5 and a star radius of 0.25, the threshold is
                    // 4.25. This uses only each body's first fixture, so both bodies must have at
                    // least one.
                    if (fixtureB.getBody().getPosition().y < (fixtureA.getBody().getPosition().y - fixtureA.getBody().getFixtureList().get(0).getShape().getRadius() - fixtureB.getBody().getFixtureList().get(0).getShape().getRadius()))
                        fixtureB.getBody().getFixtureList().get(0).setSensor(true);
                    else fixtureB.getBody().getFixtureList().get(0).setSensor(false);
                } else if (fixtureB.getBody().getUserData().equals("ground") && fixtureA.getBody().getUserData().equals("star")) {
                    if (fixtureA.getBody().getPosition().y < (fixtureB.getBody().getPosition().y - fixtureB.getBody().getFixtureList().get(0).getShape().getRadius() - fixtureA.getBody().getFixtureList().get(0).getShape().getRadius()))
                        fixtureA.getBody().getFixtureList().get(0).setSensor(true);
                    else fixtureA.getBody().getFixtureList().get(0).setSensor(false);
                }
                // STARS END


                else if (fixtureB.getBody().getUserData().equals("bullet") && (fixtureA.getBody().getUserData().equals("ground") || fixtureA.getBody().getUserData().equals("physics"))) {
                    // if hit the ground or block on scene
                    fixtureB.getBody().setLinearVelocity(new Vector2(fixtureB.getBody().getLinearVelocity().x, 8));
                } else if ((fixtureB.getBody().getUserData().equals("ground") || fixtureB.getBody().getUserData().equals("physics")) && fixtureA.getBody().getUserData().equals("bullet")) {
                    // if hit the ground or block on scene
                    fixtureA.getBody().setLinearVelocity(new Vector2(fixtureA.getBody().getLinearVelocity().x, 8));
                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    // This stays true until the matching endContact. Overlapping enemies share one
                    // flag, so the first one to separate clears it for all.
                    collidedWithEnemy = true;
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
                    collidedWithEnemy = true;
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("trap")) {
                    UserDataCustom userDataCustom = (UserDataCustom) fixtureB.getBody().getUserData();
                    EnemyBase e2 = userDataCustom.getObject();
                    // Only a sliding enemy is finished by a trap, with -1 passed in. isSliding is
                    // cleared right after so a second trap contact does not finish it again.
                    if (e2.isSliding) {
                        e2.FinishCollidedFromDestroyableBlock(-1);
                        e2.isSliding = false;
                    }
                } else if (fixtureA.getBody().getUserData() instanceof UserDataCustom && fixtureB.getBody().getUserData().equals("trap")) {
                    UserDataCustom userDataCustom = (UserDataCustom) fixtureA.getBody().getUserData();
                    EnemyBase e2 = userDataCustom.getObject();
                    if (e2.isSliding) {
                        e2.FinishCollidedFromDestroyableBlock(-1);
                        e2.isSliding = false;
                    }
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    Log.e("aa", "kolizja");
                    UserDataCustom userDataCustom1 = (UserDataCustom) fixtureA.getBody().getUserData();
                    EnemyBase e1 = userDataCustom1.getObject();

                    UserDataCustom userDataCustom = (UserDataCustom) fixtureB.getBody().getUserData();
                    EnemyBase e2 = userDataCustom.getObject();

                    // A sliding enemy finishes the enemy it hits. Dead enemies are skipped so the
                    // finish call runs at most once per enemy.
                    if (e1.isSliding && e2.isSliding) {
                        if (!e1.isDead()) {
                            e1.FinishCollidedFromDestroyableBlock(-1);
                        }
                        if (!e2.isDead()) {
                            e2.FinishCollidedFromDestroyableBlock(-1);
                        }
                    } else if (e1.isSliding) {
                        if (!e2.isDead()) {
                            e2.FinishCollidedFromDestroyableBlock(-1);
                        }
                    } else if (e2.isSliding) {
                        Log.e("1", "e2 slide");
                        if (!e1.isDead()) {
                            e1.FinishCollidedFromDestroyableBlock(-1);
                        }
                    } else {
                        // bumping together
                        if (!e1.isDead() && !e2.isDead()) {
                            fixtureA.getBody().setLinearVelocity(-fixtureA.getBody().getLinearVelocity().x, fixtureA.getBody().getLinearVelocity().y);
                            fixtureB.getBody().setLinearVelocity(-fixtureB.getBody().getLinearVelocity().x, fixtureB.getBody().getLinearVelocity().y);
                        }
                    }
                }


            }

            public void endContact(Contact contact) {
                final Fixture fixtureA = contact.getFixtureA();
                final Fixture fixtureB = contact.getFixtureB();
                if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null)
                    return;

                if (fixtureA.getBody().getUserData().equals("ground") && fixtureB.getBody().getUserData().equals("player")) {
                    // Contacts ending while the player is dead or its body is inactive are ignored
                    // entirely and do not decrement the counter. This keeps death or body removal
                    // from playing a fall or jump.
                    if (fixtureB.getUserData().toString().equals("foot") && player.getLifes() > 0 && player.getBody().isActive()) {


                        // Only the last of several overlapping foot-ground contacts (count 1)
                        // leaves the ground, so walking across tile seams does not trigger a fall
                        // or jump animation.
                        if (beginBeforeEnd == 1) {
                            player.onGround = false;
                            player.decreaseFootContacts();
                            player.stopAnimation();
                            if (player.getLifes() > 0) {
                                // A jump started on the ground plays the jump animation once and
                                // clears the flag. Walking off an edge shows only the static jump
                                // frame.
                                if (player.jumped) {
                                    player.animateJump();
                                    player.jumped = false;
                                } else {
                                    player.setJumpTileIndex();
                                    if (player.getMoveSpeed() == 2)
                                        player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 3.8f); // decrease so fast jump
                                }
                            }

                        }
                        // Decremented even when the contact began while the counter logic skipped
                        // it. The clamp below keeps an unmatched end (for example one arriving
                        // after a reset) from driving the count negative, which would block the
                        // next landing.
                        beginBeforeEnd--;
                        if (beginBeforeEnd < 0)
                            beginBeforeEnd = 0;
                    }
                } else if (fixtureB.getBody().getUserData().equals("ground") && fixtureA.getBody().getUserData().equals("player")) {
                    if (fixtureA.getUserData().toString().equals("foot") && player.getLifes() > 0 && player.getBody().isActive()) {


                        if (beginBeforeEnd == 1) {
                            player.onGround = false;
                            player.decreaseFootContacts();
                            player.stopAnimation();
                            if (player.getLifes() > 0) {
                                if (player.jumped) {
                                    player.animateJump();
                                    player.jumped = false;
                                } else {
                                    player.setJumpTileIndex();
                                    if (player.getMoveSpeed() == 2)
                                        player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 3.8f); // decrease so fast jump
                                }
                            }

                        }
                        beginBeforeEnd--;
                        if (beginBeforeEnd < 0)
                            beginBeforeEnd = 0;
                    }


                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("trap")) { // End contact

                    // player belong to trap
                    collidedWithTrap = false;
                } else if (fixtureB.getBody().getUserData().equals("trap") && fixtureA.getBody().getUserData().equals("player")) { // End contact

                    // player belong to trap
                    collidedWithTrap = false;
                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    collidedWithEnemy = false;
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
                    collidedWithEnemy = false;
                }

            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                final Fixture fixtureA = contact.getFixtureA();
                final Fixture fixtureB = contact.getFixtureB();

                // Fixtures can be missing in preSolve, so they are checked here unlike in the
                // other callbacks.
                if (fixtureA == null || fixtureB == null)
                    return;

                if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null)
                    return;

                // Player-enemy contacts are disabled every step, so the bodies pass through each
                // other physically. Damage is driven only by the collidedWithEnemy flag set in
                // beginContact and cleared in endContact.
                if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    contact.setEnabled(false);
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
                    contact.setEnabled(false);
                }

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };

        return contactListener;
    }

    /**
     * The parallax width is the map width in pixels, doubled. This assumes tiles 32 px wide. For
     * example, 100 columns gives 100*2*32 = 6400.
     */
    private void createBackground() {

        int l = mTMXTiledMap.getTileColumns(); // width
        l = l * 2;
        l = l * 32;
        final ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, l, true);


        float OFFSET_CAMERA = -4f, modifySpeedForLayer = 0f;
        // REVERSE For
        for (int i = resourcesManager.backgroundRegions.size() - 1; i >= 0; i--) {
            // Each layer is a fixed 1200x704 sprite centred at (600, 352), so it covers 0..1200 by
            // 0..704.
            final Sprite backgroundLayer01 = new Sprite(600f, 352f, 1200f, 704f, ResourcesManager.getInstance().backgroundRegions.get(i), vbom);
            parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(OFFSET_CAMERA + modifySpeedForLayer, backgroundLayer01, true, 1));
            modifySpeedForLayer += 0.5f;
        }
        attachChild(parallaxLayer);

        // BONUS big block background
        bonusBackEntity = new Entity(0, 0);
        // The bonus background starts hidden. It is attached after the parallax layer so it draws
        // on top when it is shown.
        bonusBackEntity.setVisible(false);
        attachChild(bonusBackEntity);

    }

}
