/*
 * One node of a discovered GATT tree. containsPath walks the service, characteristic and optional
 * descriptor levels below a root by UUID, using findChild at each step.
 */
package calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 已发现的GATT树中的一个节点：设备、服务、特征或描述符
 */
public class GattNode {
	public UUID uuid;
	/** 子节点，从不为null */
	public List<GattNode> children = new ArrayList<GattNode>();
	/** 特征的权限 */
	public int properties;
	private NodeType type;

	/**
	 * root有该服务子节点，服务有该特征子节点，且descriptor不为null时特征有该描述符子节点
	 */
	public static boolean containsPath(GattNode root, UUID service, UUID character, UUID descriptor) {
		// findChild returns null for a null node, so a missing service falls through to a null
		// characteristic and false, with no separate check.
		GattNode serviceNode = findChild(root, service);
		GattNode characterNode = findChild(serviceNode, character);
		if (characterNode == null) {
			return false;
		}
		// A null descriptor means only the service and the characteristic have to exist.
		return descriptor == null || findChild(characterNode, descriptor) != null;
	}

	private static GattNode findChild(GattNode node, UUID uuid) {
		if (node == null) {
			return null;
		}
		for (GattNode child : node.children) {
			// Children with a null UUID are skipped; among duplicate UUIDs the first in list order
			// is returned.
			if (child.uuid != null && child.uuid.equals(uuid)) {
				return child;
			}
		}
		return null;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType type) {
		this.type = type;
	}

	public List<GattNode> getChildren() {
		return children;
	}

	public void setChildren(List<GattNode> children) {
		this.children = children;
	}
}
