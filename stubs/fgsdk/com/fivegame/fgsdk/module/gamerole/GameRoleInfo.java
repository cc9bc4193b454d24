// FG SDK stand-in (outside code).
package com.fivegame.fgsdk.module.gamerole;

public class GameRoleInfo {
	private String roleId, roleName, serverId, serverName, level;

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setLevel(String level) { this.level = level; }
}
