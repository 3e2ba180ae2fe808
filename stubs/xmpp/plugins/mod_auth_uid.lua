-- Accounts with plain-text passwords (the store of internal_plain). The app logs in with the SASL
-- PLAIN user name "uid@host", which stock providers refuse for its "@": this one takes "uid".
local new_sasl = require "util.sasl".new;
local nodeprep = require "util.encodings".stringprep.nodeprep;
local saslprep = require "util.encodings".stringprep.saslprep;
local accounts = module:open_store("accounts");
local host = module.host;
local provider = {};

function provider.get_password(user) return (accounts:get(user) or {}).password; end
function provider.test_password(user, pass)
	local pw = provider.get_password(user);
	if pw ~= nil and pw == saslprep(pass) then return true; end
	return nil, "Invalid username or password";
end
function provider.set_password(user, pass)
	if not accounts:get(user) then return nil, "Account not available." end
	return accounts:set(user, { password = saslprep(pass) });
end
function provider.create_user(user, pass) return accounts:set(user, { password = saslprep(pass) }); end
function provider.delete_user(user) return accounts:set(user, nil); end
function provider.user_exists(user) return accounts:get(user) ~= nil; end
function provider.users() return accounts:users(); end

function provider.get_sasl_handler()
	return new_sasl(host, {
		nodeprep = function (authcid)
			local node, domain = authcid:match("^(.*)@(.*)$");
			if node and domain ~= host then return nil; end
			return nodeprep(node or authcid);
		end;
		plain = function (_, user)
			local pw = provider.get_password(user);
			if not pw then return "", nil; end
			return pw, true;
		end;
	});
end

module:provides("auth", provider);
