/*
 * A physics-free sprite that rises and falls on a loop. Once the game has started and it comes
 * within 1200 pixels to the right of the camera centre, it animates at 100 ms per frame. After a
 * random delay under 1 s it starts a 3.6 s loop: 1.3 s to Y 600, 1.3 s back, then 1 s of rest.
 * Subclasses supply Collided, which runs on every update.
 */
package com.game.adventure.object.enemies;

import android.util.Log;

import com.game.adventure.manager.ResourcesManager;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * Class for the fireball
 *
 */
public abstract class Fireball extends AnimatedSprite {
    private BoundCamera camera;

    private boolean startedMovement;

    private boolean animationActive = false;

    private boolean musicPlayed = false;

    Random rand;

    public Fireball(float x, float y, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager,
            final BoundCamera camera) {
        super(x, y, pTextureRegion, vertexBufferObjectManager);
        setCullingEnabled(true);
        this.setScale(1.1f);
        this.camera = camera;
        // Starts 150 pixels above the given y at a scale of 1.1.
        setY(y - 150);
        startedMovement = false;
        rand = new Random();
    }

    public abstract void Collided();

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // startedMovement lets this block run only once. No lower bound applies, so a fireball
        // already left of the camera also starts.
        if (ResourcesManager.getInstance().gameScene.gameStarted && !startedMovement &&
                this.getX() - camera.getCenterX() < 1200) {

            this.animate(100);
            startedMovement = true;
            // A float in [0, 1) from a shared generator, so fireballs started on the same tick do
            // not move in step.
            float f = ResourcesManager.getInstance().random.nextFloat();
            Log.e("f", "f " + f + "   " + (1 + 2 * f));
            // after a random delay start the up and down loop
            this.registerUpdateHandler(new TimerHandler(f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // Fireball.this.getY() is read when the timer fires, so each loop returns to
                    // the Y the fireball had at that moment.
                    Fireball.this.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                            new MoveYModifier(1.3f, Fireball.this.getY(), 600, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    // The rotation is reset to 0 at the start of the outward move
                                    // and set to 180 at its end, so the return trip shows the
                                    // sprite turned over.
                                    Fireball.this.setRotation(0);
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    Fireball.this.setRotation(180);

                                }

                            }), new MoveYModifier(1.3f, 600, Fireball.this.getY()),
                            new DelayModifier(1.0f)

                    )));
                }
            }));

        }
        this.Collided();

    }

}
