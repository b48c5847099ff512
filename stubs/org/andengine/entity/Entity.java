/* Stand-in for AndEngine (no registry serves it): the scene-tree node. Holds position (AnchorCenter: (x, y) is where the
   anchor point, the centre by default, sits in the parent's space; y grows upward), size, scale, rotation, colour,
   visibility, z-index, children, update handlers and modifiers, and answers touch and collision questions in scene
   coordinates. Renders nothing. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.EntityModifierList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

/**
 * Keeps AndEngine's tree, update order and coordinate maths but draws nothing, so
 * setCullingEnabled, preDraw and dispose are empty here; the differences a caller can notice are
 * in attaching and detaching, resetting, and the arrays that the conversions return.
 */
public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;

	private float mAnchorCenterX = 0.5f;
	private float mAnchorCenterY = 0.5f;
	private float mRotation;
	private float mRotationCenterX = 0.5f;
	private float mRotationCenterY = 0.5f;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX = 0.5f;
	private float mScaleCenterY = 0.5f;
	private final Color mColor = new Color(Color.WHITE);

	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mZIndex;

	private IEntity mParent;
	private ArrayList<IEntity> mChildren;
	private UpdateHandlerList mUpdateHandlers;
	private EntityModifierList mEntityModifiers;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===========================================================
	// Position, size, anchor
	// ===========================================================

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setX(final float pX) {
		this.mX = pX;
	}

	@Override
	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** Which point of the entity (0..1 of its size, from the bottom-left) sits at (x, y). Default (0.5, 0.5). */
	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY) {
		this.mAnchorCenterX = pAnchorCenterX;
		this.mAnchorCenterY = pAnchorCenterY;
	}

	/** Same as setAnchorCenter here. */
	public void setOffsetCenter(final float pOffsetCenterX, final float pOffsetCenterY) {
		this.setAnchorCenter(pOffsetCenterX, pOffsetCenterY);
	}

	// ===========================================================
	// Rotation and scale
	// ===========================================================

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	/** Degrees, clockwise. */
	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenterY(final float pRotationCenterY) {
		this.mRotationCenterY = pRotationCenterY;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public void setScaleCenterY(final float pScaleCenterY) {
		this.mScaleCenterY = pScaleCenterY;
	}

	// ===========================================================
	// Colour and visibility
	// ===========================================================

	public Color getColor() {
		return this.mColor;
	}

	public void setColor(final Color pColor) {
		this.mColor.set(pColor);
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mColor.set(pRed, pGreen, pBlue);
	}

	public float getAlpha() {
		return this.mColor.getAlpha();
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mColor.setAlpha(pAlpha);
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	/** Only decides drawing on a device; nothing is drawn here. */
	public void setCullingEnabled(final boolean pCullingEnabled) {
	}

	/** True when the entity's bounds, in scene coordinates, lie wholly outside the camera's visible rectangle. */
	public boolean isCulled(final Camera pCamera) {
		final float[] vertices = this.getCollisionVertices();
		float minX = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < vertices.length; i += 2) {
			minX = Math.min(minX, vertices[i]);
			maxX = Math.max(maxX, vertices[i]);
			minY = Math.min(minY, vertices[i + 1]);
			maxY = Math.max(maxY, vertices[i + 1]);
		}
		return maxX < pCamera.getXMin() || minX > pCamera.getXMax() || maxY < pCamera.getYMin() || minY > pCamera.getYMax();
	}

	// ===========================================================
	// Tree
	// ===========================================================

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pParent) {
		this.mParent = pParent;
	}

	/**
	 * Unlike AndEngine, which calls the child's onAttached after setting its parent, this stub
	 * only sets the parent and makes no such call.
	 */
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
		}
		if (this.mChildren == null) {
			this.mChildren = new ArrayList<IEntity>();
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	/**
	 * Unlike AndEngine, removal here makes no onDetached call on the child; it only clears the
	 * child's parent, and an entity that is not a child gives false.
	 */
	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (this.mChildren == null) {
			return false;
		}
		for (int i = 0; i < this.mChildren.size(); i++) {
			if (this.mChildren.get(i) == pEntity) {
				this.mChildren.remove(i);
				pEntity.setParent(null);
				return true;
			}
		}
		return false;
	}

	/**
	 * As in detachChild, children are released without the onDetached call that AndEngine makes
	 * for each of them.
	 */
	public void detachChildren() {
		if (this.mChildren == null) {
			return;
		}
		for (final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		return parent != null && parent.detachChild(this);
	}

	public int getChildCount() {
		return this.mChildren == null ? 0 : this.mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	/** Stable sort of the children by z-index (equal z-indexes keep their order). */
	public void sortChildren() {
		if (this.mChildren != null) {
			this.mChildren.sort(Z_INDEX_COMPARATOR);
		}
	}

	// ===========================================================
	// Update handlers and modifiers
	// ===========================================================

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (this.mUpdateHandlers == null) {
			this.mUpdateHandlers = new UpdateHandlerList();
		}
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		if (this.mUpdateHandlers != null) {
			this.mUpdateHandlers.clear();
		}
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (this.mEntityModifiers == null) {
			this.mEntityModifiers = new EntityModifierList(this);
		}
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		if (this.mEntityModifiers != null) {
			this.mEntityModifiers.clear();
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Updates the modifiers, then the update handlers (so a handler sees where the modifiers moved
	 * the entity this frame), then the children (in child order).
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mEntityModifiers != null) {
			this.mEntityModifiers.onUpdate(pSecondsElapsed);
		}
		if (this.mUpdateHandlers != null) {
			this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		}
		if (this.mChildren != null && !this.mChildren.isEmpty()) {
			// Children may be attached or detached meanwhile: a detached child is skipped, a new one waits.
			final IEntity[] children = this.mChildren.toArray(new IEntity[this.mChildren.size()]);
			for (final IEntity child : children) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/**
	 * Does nothing here, unlike AndEngine, where reset restores the default visibility, rotation,
	 * scale and colour and resets the entity's modifiers and children.
	 */
	@Override
	public void reset() {
	}

	/** Called where a renderer would draw the entity; nothing calls it here, since nothing is drawn. */
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	// ===========================================================
	// Coordinates, touch and collision
	// ===========================================================

	/** Maps a point of this entity's own space (origin at its bottom-left corner) into its parent's space. */
	protected void convertLocalToParent(final float[] pPoint) {
		final float width = this.getWidth();
		final float height = this.getHeight();
		final float scaleCenterX = this.mScaleCenterX * width;
		final float scaleCenterY = this.mScaleCenterY * height;
		float x = scaleCenterX + (pPoint[0] - scaleCenterX) * this.mScaleX;
		float y = scaleCenterY + (pPoint[1] - scaleCenterY) * this.mScaleY;
		if (this.mRotation != 0) {
			final float rotationCenterX = this.mRotationCenterX * width;
			final float rotationCenterY = this.mRotationCenterY * height;
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dx = x - rotationCenterX;
			final float dy = y - rotationCenterY;
			// Clockwise, with y pointing up.
			x = rotationCenterX + dx * cos + dy * sin;
			y = rotationCenterY - dx * sin + dy * cos;
		}
		pPoint[0] = x + this.mX - this.mAnchorCenterX * width;
		pPoint[1] = y + this.mY - this.mAnchorCenterY * height;
	}

	/** The inverse of convertLocalToParent; a zero scale gives NaN. */
	protected void convertParentToLocal(final float[] pPoint) {
		final float width = this.getWidth();
		final float height = this.getHeight();
		float x = pPoint[0] - (this.mX - this.mAnchorCenterX * width);
		float y = pPoint[1] - (this.mY - this.mAnchorCenterY * height);
		if (this.mRotation != 0) {
			final float rotationCenterX = this.mRotationCenterX * width;
			final float rotationCenterY = this.mRotationCenterY * height;
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dx = x - rotationCenterX;
			final float dy = y - rotationCenterY;
			x = rotationCenterX + dx * cos - dy * sin;
			y = rotationCenterY + dx * sin + dy * cos;
		}
		final float scaleCenterX = this.mScaleCenterX * width;
		final float scaleCenterY = this.mScaleCenterY * height;
		pPoint[0] = this.mScaleX == 0 ? Float.NaN : scaleCenterX + (x - scaleCenterX) / this.mScaleX;
		pPoint[1] = this.mScaleY == 0 ? Float.NaN : scaleCenterY + (y - scaleCenterY) / this.mScaleY;
	}

	/**
	 * Each call returns a new two-element array, with the local point mapped through this entity
	 * and then through every parent up to the root, so a result can be kept; AndEngine instead
	 * returns a shared temporary array that the next conversion overwrites.
	 */
	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] point = new float[] { pX, pY };
		this.convertLocalToParent(point);
		return this.mParent == null ? point : this.mParent.convertLocalToSceneCoordinates(point[0], point[1]);
	}

	/**
	 * Likewise returns a fresh array; it is built by converting into the root's space first and
	 * then stepping down through each parent to this entity.
	 */
	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] point = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		this.convertParentToLocal(point);
		return point;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.getWidth() && local[1] >= 0 && local[1] <= this.getHeight();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** The four corners of the entity in scene coordinates (scale, rotation and all parents applied). */
	@Override
	public float[] getCollisionVertices() {
		final float width = this.getWidth();
		final float height = this.getHeight();
		final float[] vertices = new float[8];
		final float[][] corners = { { 0, 0 }, { width, 0 }, { width, height }, { 0, height } };
		for (int i = 0; i < 4; i++) {
			final float[] scene = this.convertLocalToSceneCoordinates(corners[i][0], corners[i][1]);
			vertices[2 * i] = scene[0];
			vertices[2 * i + 1] = scene[1];
		}
		return vertices;
	}

	/** Whether the two outlines overlap in scene coordinates (touching edges do not count). */
	public boolean collidesWith(final IEntity pOtherEntity) {
		final float[] a = this.getCollisionVertices();
		final float[] b = pOtherEntity.getCollisionVertices();
		if (Entity.isSeparatedAlong(a, b, 1, 0) || Entity.isSeparatedAlong(a, b, 0, 1)) {
			return false;
		}
		return !Entity.hasSeparatingEdge(a, b, a) && !Entity.hasSeparatingEdge(a, b, b);
	}

	private static boolean hasSeparatingEdge(final float[] pA, final float[] pB, final float[] pEdges) {
		final int count = pEdges.length / 2;
		for (int i = 0; i < count; i++) {
			final int j = (i + 1) % count;
			final float normalX = -(pEdges[2 * j + 1] - pEdges[2 * i + 1]);
			final float normalY = pEdges[2 * j] - pEdges[2 * i];
			if ((normalX != 0 || normalY != 0) && Entity.isSeparatedAlong(pA, pB, normalX, normalY)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isSeparatedAlong(final float[] pA, final float[] pB, final float pAxisX, final float pAxisY) {
		float minA = Float.POSITIVE_INFINITY, maxA = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < pA.length; i += 2) {
			final float projection = pA[i] * pAxisX + pA[i + 1] * pAxisY;
			minA = Math.min(minA, projection);
			maxA = Math.max(maxA, projection);
		}
		float minB = Float.POSITIVE_INFINITY, maxB = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < pB.length; i += 2) {
			final float projection = pB[i] * pAxisX + pB[i + 1] * pAxisY;
			minB = Math.min(minB, projection);
			maxB = Math.max(maxB, projection);
		}
		return maxA <= minB || maxB <= minA;
	}

	// ===========================================================
	// Disposal
	// ===========================================================

	/** Nothing to free, since nothing is drawn. */
	public void dispose() {
	}
}
