-- The app's chat IQs (namespaces midalia:chat:*), the chat pictures, and a loopback HTTP API for
-- the backend stand-in: PUT /chat_iq/user/<uid> (body = password), POST /chat_iq/message (one with the
-- no-store hint is not kept for a user offline).
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local jid_bare = require "util.jid".bare;
local nodeprep = require "util.encodings".stringprep.nodeprep;
local base64_decode = require "util.encodings".base64.decode;
local datetime = require "util.datetime".datetime;
local xml_parse = require "util.xml".parse;
local um = require "core.usermanager";
local host = module.host;

local seq = module:open_store("chat_seq");
local function next_chat_id()
	local data = seq:get(nil) or { n = 0 };
	data.n = data.n + 1;
	seq:set(nil, data);
	return data.n;
end

-- A picture (msgType 5) arrives as Base64; it is kept here and its address goes in its place, in the
-- small ("/icon/") form the app shows; the big ("/pic/") form is the same picture.
local pictures = module:open_store("chat_pictures");
local function keep_picture(chat_id, base64)
	local name = chat_id .. ".jpg";
	pictures:set(name, { data = base64_decode((base64:gsub("%s", ""))) });
	return "http://" .. host .. ":5280/chat_iq/icon/" .. name;
end

-- <iq type="set" to="friend@host"><request xmlns="midalia:chat:message"><body/><msgType/></request></iq>
module:hook("iq-set/bare/midalia:chat:message:request", function (event)
	local origin, stanza = event.origin, event.stanza;
	local req = stanza.tags[1];
	local to = stanza.attr.to or jid_bare(stanza.attr.from);
	local node, to_host = jid_split(to);
	if to_host ~= host or not um.user_exists(node, host) then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	local chat_id = tostring(next_chat_id());
	local msg_type = req:get_child_text("msgType") or "1";
	local body = req:get_child_text("body") or "";
	if msg_type == "5" then
		body = keep_picture(chat_id, body);
	end
	local msg = st.message({ type = "chat", from = jid_bare(stanza.attr.from), to = to, id = stanza.attr.id })
		:text_tag("body", body)
		:text_tag("msgType", msg_type, { xmlns = "msgType" })
		:text_tag("chatId", chat_id, { xmlns = "chatId" })
		:text_tag("sendTime", datetime(), { xmlns = "sendTime" });
	module:send(msg, origin); -- online: delivered; offline: stored by mod_offline
	origin.send(st.reply(stanza):tag("response", { xmlns = "midalia:chat:receipt" })
		:text_tag("msgId", stanza.attr.id));
	return true;
end);

-- The offline request is answered at once: mod_offline pushes the stored messages after the
-- client's first available presence.
local function offline_request(event)
	event.origin.send(st.reply(event.stanza));
	return true;
end
module:hook("iq-set/self/midalia:chat:offline:request", offline_request);
module:hook("iq-set/host/midalia:chat:offline:request", offline_request);

-- A message with the no-store hint (XEP-0334) is not kept for a user offline (Prosody 0.12's
-- mod_offline keeps every message): it is dropped before mod_offline sees it. One who is logging in
-- (a session, not yet available) gets it once his presence is sent.
module:hook("message/offline/handle", function (event)
	if event.stanza:get_child("no-store", "urn:xmpp:hints") and not prosody.hosts[host].sessions[event.username] then
		return true;
	end
end, 1);

local function serve_picture(event, name)
	local picture = pictures:get(name);
	if not picture then return 404; end
	event.response.headers.content_type = "image/jpeg";
	return picture.data;
end

module:depends("http");
module:provides("http", {
	route = {
		["GET /icon/*"] = serve_picture;
		["GET /pic/*"] = serve_picture;
		-- create the account or set its password; body = password
		["PUT /user/*"] = function (event, uid)
			local user, pw = nodeprep(uid or ""), event.request.body;
			if not user or user == "" or not pw or pw == "" then return 400; end
			local ok;
			if um.user_exists(user, host) then
				ok = um.set_password(user, pw, host);
			else
				ok = um.create_user(user, pw, host);
			end
			return ok and 204 or 500;
		end;
		-- body = <message to="uid@host">...</message>; sent from the server's JID unless it names a from
		["POST /message"] = function (event)
			local msg = xml_parse(event.request.body or "");
			if not msg or msg.name ~= "message" or not msg.attr.to then return 400; end
			local node, to_host = jid_split(msg.attr.to);
			if to_host ~= host or not um.user_exists(node, host) then return 404; end
			msg.attr.xmlns, msg.attr.from = nil, msg.attr.from or host;
			module:send(msg);
			return 204;
		end;
	};
});
