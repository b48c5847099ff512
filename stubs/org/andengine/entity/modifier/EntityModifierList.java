/* Stand-in for AndEngine (no registry serves it): an entity's modifiers, updated each frame; finished ones are dropped. */
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

public class EntityModifierList extends ArrayList<IEntityModifier> {
	private static final long serialVersionUID = 1L;

	private final IEntity mTarget;

	public EntityModifierList(final IEntity pTarget) {
		this.mTarget = pTarget;
	}

	public void onUpdate(final float pSecondsElapsed) {
		// A listener may clear or change this list from its callback: indexes past the end are
		// skipped and a finished modifier is removed by identity.
		for (int i = this.size() - 1; i >= 0; i--) {
			if (i >= this.size()) {
				continue;
			}
			final IEntityModifier modifier = this.get(i);
			modifier.onUpdate(pSecondsElapsed, this.mTarget);
			if (modifier.isFinished()) {
				for (int j = this.size() - 1; j >= 0; j--) {
					if (this.get(j) == modifier) {
						this.remove(j);
						break;
					}
				}
			}
		}
	}
}
