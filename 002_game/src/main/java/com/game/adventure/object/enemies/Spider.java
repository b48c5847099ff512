/*
 * Abstract enemy that hangs from a drawn thread and bobs along Y. startMovement loops a pair of
 * MoveYModifiers on the sprite, and onManagedUpdate moves the static body to the sprite each
 * frame. Each collision removes a life. At one life it drops: the thread is hidden, modifiers are
 * cleared, the fixtures switch to the sliding filter and the body becomes dynamic. At zero or
 * below it ends either with the bullet's direction or through a plain collision finish.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public abstract class Spider extends EnemyBase {

    /**
     * Thread attached as a child, so it moves with the sprite.
     */
    private Line line;
    private boolean startedWalk = false;
    short MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING;

    public Spider(float x, float y, ITiledTextureRegion region, VertexBufferObjectManager vertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, short MASKBITS_ENEMY_SLIDING, short CATEGORYBIT_ENEMY_SLIDING, BoundCamera boundCamera, boolean isGray) {
        super(x, y, region, vertexBufferObjectManager, life, physicsWorld, bodyType, fixtureDef, boundCamera);
        this.MASKBITS_ENEMY_SLIDING = MASKBITS_ENEMY_SLIDING;
        this.CATEGORYBIT_ENEMY_SLIDING = CATEGORYBIT_ENEMY_SLIDING;
        // Runs from the sprite's horizontal centre at 0.85 of its height to 700 plus its height,
        // in local coordinates, 2 units wide.
        line = new Line(getWidth() / 2, getHeight() * 0.85f, getWidth() / 2f, 700 + getHeight(), 2, vertexBufferObjectManager);
        if (isGray) {
            // The gray variant draws the thread in light gray; otherwise it is black.
            line.setColor(0.76470589f, 0.76470589f, 0.76470589f);
        } else {
            line.setColor(Color.BLACK);
        }
        attachChild(line);
    }

    @Override
    public void FinishCollidedFromDestroyableBlock(int direction) {
        super.FinishCollidedFromDestroyableBlock(direction);
        // Only this finish path hides the thread by alpha.
        line.setAlpha(0);
    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        // Unlike the walking enemies, every hit removes a life here.
        decreaseLife(1);
        if (life == 1) {
            Filter filterData = body.getFixtureList().get(0).getFilterData();
            filterData.maskBits = MASKBITS_ENEMY_SLIDING;
            filterData.categoryBits = CATEGORYBIT_ENEMY_SLIDING;
            for (int i = 0; i < body.getFixtureList().size; ++i) {
                body.getFixtureList().get(i).setFilterData(filterData);
            }
            line.setVisible(false);
            // The thread is also collapsed to a point and stripped of modifiers and handlers, so
            // nothing keeps animating it.
            line.setPosition(0,0,0,0);
            line.clearEntityModifiers();
            line.clearUpdateHandlers();
            clearEntityModifiers();
            // Places the body at the sprite's current position (pixels divided by 32) before it
            // turns dynamic, so it falls from where it is drawn.
            body.setTransform(getX() / 32f, getY() / 32f, 0);
            body.setType(BodyDef.BodyType.DynamicBody);
            // Clearing the bullet flag sends the final hit through FinishCollided unless a bullet
            // sets the flag again.
            setKilledByBullet(0);
        } else if (life <= 0) {
            if (isKilledByBullet != 0) {
                FinishCollidedFromDestroyableBlock(isKilledByBullet);
            } else {
                FinishCollided();
            }
        }
    }

    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixtureDef) {
        float posMultiplier = 0.7f, upHeightFifths = 4f;
        float s = 0.48f;
        float characterUpHeight, characterDownHeight, characterLeftWidth, characterRightWidth;
        //calculations
        characterRightWidth = getWidth() * posMultiplier / 32f;
        characterLeftWidth = -characterRightWidth;
        characterUpHeight = getHeight() * s / 32f;
        characterDownHeight = -characterUpHeight;
        characterUpHeight = characterUpHeight * upHeightFifths / 5;
        characterDownHeight = characterDownHeight * 3.5f / 5;
        characterLeftWidth = characterLeftWidth * 3.5f / 5;
        characterRightWidth = characterRightWidth * 3.5f / 5;

        body = PhysicsFactory.createPolygonBody(physicsWorld, this, new Vector2[]{
                new Vector2(characterRightWidth, characterDownHeight * 4.5f / 5),
                new Vector2(characterRightWidth, characterUpHeight),
                new Vector2(characterLeftWidth, characterUpHeight),
                new Vector2(characterLeftWidth, characterDownHeight * 4.5f / 5),
        }, BodyDef.BodyType.StaticBody, objectFixtureDef);
        // The two flags make the connector copy both the body's position and its rotation to the
        // sprite.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
    }

    public Line getLine() {
        return line;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!isDead()) {
            // A static body does not move on its own, so it is pushed to the sprite's position
            // every frame while alive.
            body.setTransform(getX() / 32f, getY() / 32f, 0);
        }
    }

    @Override
    public void startMovement(){
        animate(new long[]{150, 150, 0});

        Random random = new Random();
        // nextInt needs a positive bound, so getY() must be below 664. Example: with getY() 450
        // and height 64, nextInt(214) gives at most 213 and is raised to 240; since 450 + 32 + 240
        // = 722 exceeds 704, the offset becomes 222.
        int offset = random.nextInt((int) (704 - getY()) - 40);
        if (offset < 240){
            offset = 240;
        }
        if (getY() + getHeight()/2 + offset > 704){
            offset = (int)(704 - getY() - getHeight()/2);
        }
        // Each leg lasts between 1.5 and 2.5 seconds.
        float duration = 1.5f + random.nextFloat();
        final IEntityModifier[] MOVE_MODIFIERS = {
                new MoveYModifier(duration, getY(), getY() + offset),
                new MoveYModifier(duration, getY() + offset, getY())
        };
        // Goes out by the offset and back to the starting Y, repeated without end.
        registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(MOVE_MODIFIERS)));
    }
}
