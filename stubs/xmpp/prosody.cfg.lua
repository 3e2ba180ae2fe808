-- Configuration of the app's XMPP server for this machine: Debian's Prosody on loopback, no TLS,
-- plain-text accounts, with the two modules in plugins/ (login as "uid@host"; the app's chat IQs,
-- pictures and the backend stand-in's account and notice API).
-- XMPP_DIR  = absolute path of the folder holding this file and plugins/
-- XMPP_DATA = absolute path of a writable folder (accounts, offline messages, log, pid)
local dir = ENV_XMPP_DIR or error("XMPP_DIR is not set")
local data = ENV_XMPP_DATA or (dir .. "/data")

run_as_root = true
data_path = data
pidfile = data .. "/prosody.pid"
log = { { levels = { min = "info" }, to = "file", filename = data .. "/prosody.log" } }
plugin_paths = { dir .. "/plugins" }
certificates = dir .. "/plugins"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
http_ports = { 5280 }
http_interfaces = { "127.0.0.1" }
https_ports = {}

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "uid"
storage = "internal"
c2s_stanza_size_limit = 1024 * 1024

modules_enabled = { "roster", "saslauth", "disco", "ping", "http", "chat_iq" }
modules_disabled = { "s2s", "s2s_auth_certs" }

VirtualHost "127.0.0.1"
