/* Stand-in for AndEngine's TMX extension (no registry serves it): reads a .tmx map from the assets, its size in tiles and the tile size, and its object groups: their names and each object's position, size and properties. Tilesets and tile layers are not read, so the listener is never called. Renders nothing. */
package org.andengine.extension.tmx;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import android.content.res.AssetManager;

public class TMXLoader {
	private final AssetManager mAssetManager;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final ITMXTilePropertiesListener pTMXTilePropertiesListener) {
		this.mAssetManager = pAssetManager;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		final Element mapElement;
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			mapElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (final IOException | SAXException | ParserConfigurationException e) {
			throw new TMXLoadException("Could not read TMX file: " + pAssetPath, e);
		}
		try {
			final TMXTiledMap map = new TMXTiledMap(intAttribute(mapElement, "width"), intAttribute(mapElement, "height"), intAttribute(mapElement, "tilewidth"), intAttribute(mapElement, "tileheight"));
			for (final Element element : childElements(mapElement, "objectgroup")) {
				map.getTMXObjectGroups().add(readObjectGroup(element));
			}
			return map;
		} catch (final IllegalArgumentException e) {
			throw new TMXLoadException("Broken TMX map: " + pAssetPath, e);
		}
	}

	private static TMXObjectGroup readObjectGroup(final Element pObjectGroupElement) {
		final TMXObjectGroup objectGroup = new TMXObjectGroup(pObjectGroupElement.getAttribute("name"));
		for (final Element objectElement : childElements(pObjectGroupElement, "object")) {
			final TMXObject object = new TMXObject(intAttribute(objectElement, "x"), intAttribute(objectElement, "y"), intAttribute(objectElement, "width", 0), intAttribute(objectElement, "height", 0));
			for (final Element propertiesElement : childElements(objectElement, "properties")) {
				for (final Element propertyElement : childElements(propertiesElement, "property")) {
					// Only the value is kept; AndEngine's loader also keeps each property's name.
					object.getTMXObjectProperties().add(new TMXObjectProperty(propertyElement.getAttribute("value")));
				}
			}
			objectGroup.getTMXObjects().add(object);
		}
		return objectGroup;
	}

	/* The direct child elements with this tag, in file order. */
	private static ArrayList<Element> childElements(final Element pElement, final String pTagName) {
		final ArrayList<Element> elements = new ArrayList<Element>();
		for (Node node = pElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getTagName().equals(pTagName)) {
				elements.add((Element) node);
			}
		}
		return elements;
	}

	/* A TMX file may give a position or size as a decimal; it is rounded to whole pixels. A missing attribute fails. */
	private static int intAttribute(final Element pElement, final String pName) {
		if (!pElement.hasAttribute(pName)) {
			throw new IllegalArgumentException("<" + pElement.getTagName() + "> without " + pName);
		}
		// AndEngine parses these as integers and fails on a decimal; this stub rounds it instead.
		return Math.round(Float.parseFloat(pElement.getAttribute(pName)));
	}

	private static int intAttribute(final Element pElement, final String pName, final int pDefault) {
		return pElement.hasAttribute(pName) ? intAttribute(pElement, pName) : pDefault;
	}

	public interface ITMXTilePropertiesListener {
		public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties);
	}
}
