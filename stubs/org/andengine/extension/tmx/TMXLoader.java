/* Stand-in for AndEngine's TMX extension (no registry serves it): reads a .tmx map from the assets (map and tile size, tilesets, tile layers in CSV, XML or base64 with zlib/gzip, object groups) and tells the listener of every placed tile whose tileset tile has properties. Renders nothing. */
package org.andengine.extension.tmx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import android.content.res.AssetManager;

public class TMXLoader {
	/* A TMX file keeps the flip and rotation flags in the top four bits of a global tile id. */
	private static final long GLOBAL_TILE_ID_MASK = 0x0FFFFFFFL;

	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;
	private final ITMXTilePropertiesListener mTMXTilePropertiesListener;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager, final ITMXTilePropertiesListener pTMXTilePropertiesListener) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
		this.mTMXTilePropertiesListener = pTMXTilePropertiesListener;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		final Element mapElement = this.readXML(pAssetPath);
		if (!mapElement.getTagName().equals("map")) {
			throw new TMXLoadException("Not a TMX map: " + pAssetPath);
		}
		try {
			final TMXTiledMap map = new TMXTiledMap(intAttribute(mapElement, "width"), intAttribute(mapElement, "height"), intAttribute(mapElement, "tilewidth"), intAttribute(mapElement, "tileheight"));
			for (final Element element : childElements(mapElement, null)) {
				switch (element.getTagName()) {
					case "tileset":
						map.getTMXTileSets().add(this.readTileSet(element, pAssetPath));
						break;
					case "layer":
						final TMXLayer layer = this.readLayer(map, element);
						map.getTMXLayers().add(layer);
						map.attachChild(layer);
						break;
					case "objectgroup":
						map.getTMXObjectGroups().add(readObjectGroup(element));
						break;
				}
			}
			return map;
		} catch (final IllegalArgumentException | IOException e) {
			throw new TMXLoadException("Broken TMX map: " + pAssetPath, e);
		}
	}

	private Element readXML(final String pAssetPath) throws TMXLoadException {
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (final IOException | SAXException | ParserConfigurationException e) {
			throw new TMXLoadException("Could not read TMX file: " + pAssetPath, e);
		}
	}

	/* An embedded tileset, or one in a .tsx file next to the map. */
	private TMXTileSet readTileSet(final Element pTileSetElement, final String pMapAssetPath) throws TMXLoadException {
		final int firstGlobalTileID = intAttribute(pTileSetElement, "firstgid");
		Element tileSetElement = pTileSetElement;
		if (pTileSetElement.hasAttribute("source")) {
			final String directory = pMapAssetPath.contains("/") ? pMapAssetPath.substring(0, pMapAssetPath.lastIndexOf('/')) : "";
			tileSetElement = this.readXML(Paths.get(directory).resolve(pTileSetElement.getAttribute("source")).normalize().toString());
		}

		String imageSource = null;
		int imageWidth = 0;
		int imageHeight = 0;
		final ArrayList<Element> images = childElements(tileSetElement, "image");
		if (!images.isEmpty()) {
			imageSource = images.get(0).getAttribute("source");
			imageWidth = intAttribute(images.get(0), "width", 0);
			imageHeight = intAttribute(images.get(0), "height", 0);
		}
		final BitmapTextureAtlas texture = new BitmapTextureAtlas(this.mTextureManager, imageWidth, imageHeight, this.mTextureOptions);
		texture.load();

		final TMXTileSet tileSet = new TMXTileSet(firstGlobalTileID, tileSetElement.getAttribute("name"), intAttribute(tileSetElement, "tilewidth"), intAttribute(tileSetElement, "tileheight"), imageSource, texture);
		for (final Element tileElement : childElements(tileSetElement, "tile")) {
			final TMXProperties<TMXTileProperty> properties = new TMXProperties<TMXTileProperty>();
			for (final String[] property : readProperties(tileElement)) {
				properties.add(new TMXTileProperty(property[0], property[1]));
			}
			if (!properties.isEmpty()) {
				tileSet.addTMXTileProperties(intAttribute(tileElement, "id"), properties);
			}
		}
		return tileSet;
	}

	private TMXLayer readLayer(final TMXTiledMap pMap, final Element pLayerElement) throws TMXLoadException, IOException {
		final int columns = intAttribute(pLayerElement, "width");
		final int rows = intAttribute(pLayerElement, "height");
		final TMXLayer layer = new TMXLayer(pMap, pLayerElement.getAttribute("name"), columns, rows);
		if (pLayerElement.getAttribute("visible").equals("0")) {
			layer.setVisible(false);
		}
		for (final String[] property : readProperties(pLayerElement)) {
			layer.getTMXLayerProperties().add(new TMXLayerProperty(property[0], property[1]));
		}

		final ArrayList<Element> data = childElements(pLayerElement, "data");
		if (data.isEmpty()) {
			throw new TMXLoadException("Layer without data: " + layer.getName());
		}
		final int[] globalTileIDs = readGlobalTileIDs(data.get(0));
		if (globalTileIDs.length != columns * rows) {
			throw new TMXLoadException("Layer " + layer.getName() + " has " + globalTileIDs.length + " tiles, not " + columns * rows);
		}
		for (int i = 0; i < globalTileIDs.length; i++) {
			final TMXTile tile = new TMXTile(globalTileIDs[i], i % columns, i / columns);
			layer.setTMXTile(tile);
			if (globalTileIDs[i] != 0 && this.mTMXTilePropertiesListener != null) {
				final TMXProperties<TMXTileProperty> properties = tileSetOf(pMap, globalTileIDs[i]).getTMXTilePropertiesFromGlobalTileID(globalTileIDs[i]);
				if (properties != null) {
					this.mTMXTilePropertiesListener.onTMXTileWithPropertiesCreated(pMap, layer, tile, properties);
				}
			}
		}
		return layer;
	}

	private static TMXTileSet tileSetOf(final TMXTiledMap pMap, final int pGlobalTileID) throws TMXLoadException {
		TMXTileSet found = null;
		for (final TMXTileSet tileSet : pMap.getTMXTileSets()) {
			if (tileSet.getFirstGlobalTileID() <= pGlobalTileID && (found == null || tileSet.getFirstGlobalTileID() > found.getFirstGlobalTileID())) {
				found = tileSet;
			}
		}
		if (found == null) {
			throw new TMXLoadException("No tileset for tile id " + pGlobalTileID);
		}
		return found;
	}

	private static int[] readGlobalTileIDs(final Element pDataElement) throws TMXLoadException, IOException {
		final String encoding = pDataElement.getAttribute("encoding");
		if (encoding.isEmpty()) {
			final ArrayList<Element> tiles = childElements(pDataElement, "tile");
			final int[] globalTileIDs = new int[tiles.size()];
			for (int i = 0; i < globalTileIDs.length; i++) {
				globalTileIDs[i] = tiles.get(i).hasAttribute("gid") ? globalTileID(tiles.get(i).getAttribute("gid")) : 0;
			}
			return globalTileIDs;
		} else if (encoding.equals("csv")) {
			final String[] values = pDataElement.getTextContent().trim().split("\\s*,\\s*");
			final int[] globalTileIDs = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				globalTileIDs[i] = globalTileID(values[i]);
			}
			return globalTileIDs;
		} else if (encoding.equals("base64")) {
			final byte[] bytes = inflate(Base64.getMimeDecoder().decode(pDataElement.getTextContent().trim()), pDataElement.getAttribute("compression"));
			final int[] globalTileIDs = new int[bytes.length / 4];
			for (int i = 0; i < globalTileIDs.length; i++) {
				final long value = (bytes[4 * i] & 0xFFL) | (bytes[4 * i + 1] & 0xFFL) << 8 | (bytes[4 * i + 2] & 0xFFL) << 16 | (bytes[4 * i + 3] & 0xFFL) << 24;
				globalTileIDs[i] = (int) (value & GLOBAL_TILE_ID_MASK);
			}
			return globalTileIDs;
		}
		throw new TMXLoadException("Unsupported layer encoding: " + encoding);
	}

	private static byte[] inflate(final byte[] pBytes, final String pCompression) throws TMXLoadException, IOException {
		final InputStream in;
		if (pCompression.isEmpty()) {
			return pBytes;
		} else if (pCompression.equals("zlib")) {
			in = new InflaterInputStream(new ByteArrayInputStream(pBytes));
		} else if (pCompression.equals("gzip")) {
			in = new GZIPInputStream(new ByteArrayInputStream(pBytes));
		} else {
			throw new TMXLoadException("Unsupported layer compression: " + pCompression);
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) > 0;) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static int globalTileID(final String pValue) {
		return (int) (Long.parseLong(pValue.trim()) & GLOBAL_TILE_ID_MASK);
	}

	private static TMXObjectGroup readObjectGroup(final Element pObjectGroupElement) {
		final TMXObjectGroup objectGroup = new TMXObjectGroup(pObjectGroupElement.getAttribute("name"));
		for (final String[] property : readProperties(pObjectGroupElement)) {
			objectGroup.getTMXObjectGroupProperties().add(new TMXObjectGroupProperty(property[0], property[1]));
		}
		for (final Element objectElement : childElements(pObjectGroupElement, "object")) {
			final String type = objectElement.hasAttribute("type") ? objectElement.getAttribute("type") : objectElement.getAttribute("class");
			final TMXObject object = new TMXObject(intAttribute(objectElement, "id", 0), objectElement.getAttribute("name"), type,
					intAttribute(objectElement, "x"), intAttribute(objectElement, "y"), intAttribute(objectElement, "width", 0), intAttribute(objectElement, "height", 0));
			for (final String[] property : readProperties(objectElement)) {
				object.getTMXObjectProperties().add(new TMXObjectProperty(property[0], property[1]));
			}
			objectGroup.getTMXObjects().add(object);
		}
		return objectGroup;
	}

	/* Name/value pairs of the element's <properties>, in file order; a value may also be the property's text. */
	private static ArrayList<String[]> readProperties(final Element pElement) {
		final ArrayList<String[]> properties = new ArrayList<String[]>();
		for (final Element propertiesElement : childElements(pElement, "properties")) {
			for (final Element propertyElement : childElements(propertiesElement, "property")) {
				final String value = propertyElement.hasAttribute("value") ? propertyElement.getAttribute("value") : propertyElement.getTextContent();
				properties.add(new String[] { propertyElement.getAttribute("name"), value });
			}
		}
		return properties;
	}

	/* The direct child elements with this tag (all of them for null), in file order. */
	private static ArrayList<Element> childElements(final Element pElement, final String pTagName) {
		final ArrayList<Element> elements = new ArrayList<Element>();
		for (Node node = pElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (pTagName == null || ((Element) node).getTagName().equals(pTagName))) {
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
		return Math.round(Float.parseFloat(pElement.getAttribute(pName)));
	}

	private static int intAttribute(final Element pElement, final String pName, final int pDefault) {
		return pElement.hasAttribute(pName) ? intAttribute(pElement, pName) : pDefault;
	}

	public interface ITMXTilePropertiesListener {
		public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties);
	}
}
